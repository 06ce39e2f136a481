/*
 * Base for the play and face screen tests. BackendServer starts once per class, and before each
 * test its state, two static fields of BaseApplication and the camera grant are reset. The helpers
 * sign in as a seeded user, advance the main Looper in simulated time and poll for conditions.
 * They also lay out RecyclerView rows, read texts and the latest dialog, build face captures and
 * look up records in the server's JSON state.
 */
package com.calrelio.score.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.model.ImageInfo;
import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.utils.Tools;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Shared by the play and face screen tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayTestBase {

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Before
    public void resetState() {
        BackendServer.reset();
        // Static fields outlive a single test, so they are set back here before each one.
        BaseApplication.oldTime = 0;
        BaseApplication.isActionLive = true;
        // Granting CAMERA up front lets camera screens run without a permission request.
        shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
    }

    static void signIn(String id, String logId) {
        // Only id 1 gets the first seeded phone and token; any other id gets those of user 2,
        // whatever id is passed.
        boolean one = id.equals("1");
        Tools.getInstance().loginSuccess(BaseApplication.getInstance(), new UserBean(id, one ? "13800000001" : "13800000002",
                "", "", logId, one ? "seed-token" : "seed-token-2", ""));
    }

    static void waitFor(BooleanSupplier done) {
        waitFor(done, 250);
    }

    static void waitFor(BooleanSupplier done, int steps) {
        // The condition is checked before each step; each step advances 100 ms of Looper time and
        // sleeps 20 ms of real time so work on other threads can answer. If the steps run out it
        // returns quietly, so callers assert afterwards; the default 250 steps allow 25 s of
        // simulated time.
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            play(0.1);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void play(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Plays the screen's player for n seconds as licensed playback would (the screens' own call refuses). */
    static SuperPlayerView play(Activity screen, int seconds) {
        SuperPlayerView view = screen.findViewById(R.id.sv_videoplayer);
        // An empty SuperPlayerModel is enough here; the Looper is then played for the given
        // seconds.
        view.playWithModel(new SuperPlayerModel());
        play(seconds);
        return view;
    }

    static View row(RecyclerView list, int position) {
        // A height spec of 0 is UNSPECIFIED, so the list measures every row at a width of 1080;
        // after layout each position has a view holder, which otherwise could be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the list to show n rows, then lets the screen's other answers arrive too. */
    static void waitRows(View list, int n) {
        waitFor(() -> rows((RecyclerView) list) == n);
        // A condition that is never true runs all ten steps, which gives one more second of Looper
        // time.
        waitFor(() -> false, 10);
    }

    static int rows(RecyclerView list) {
        // Counts 0 before an adapter is attached.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String title(Activity player) {
        return text(player.findViewById(R.id.tv_play_catalog_title));
    }

    static boolean shown(int viewId) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(viewId) != null;
    }

    /** A capture as the face SDK hands it over: frames "<kind>_<index>_<score>", the best one a Base64 JPEG. */
    static HashMap<String, ImageInfo> face(int color) {
        // A 48 by 64 bitmap of one colour, encoded as JPEG at quality 90 and then as Base64
        // without line breaks, gives the best frame; the second frame carries an empty string.
        Bitmap bitmap = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        HashMap<String, ImageInfo> map = new HashMap<>();
        map.put("best_0_0.92", new ImageInfo(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)));
        map.put("best_1_0.85", new ImageInfo(""));
        return map;
    }

    /** A user's record in a list of the stand-in's state, optionally by one more field. */
    static JsonObject record(String list, String uid, String field, String value) {
        for (JsonElement e : BackendServer.state().getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            // Returns the first match in list order, or null; each scanned record must hold
            // userid, and also the extra field when one is given.
            if (o.get("userid").getAsString().equals(uid) && (field == null || o.get(field).getAsString().equals(value))) return o;
        }
        return null;
    }

    static int watchedToday(String uid) {
        // Reads today's watch record, keyed by the ISO date from LocalDate.toString.
        return record("watch", uid, "date", LocalDate.now().toString()).get("seconds").getAsInt();
    }
}
