package com.calrelio.score.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.model.ImageInfo;
import com.calrelio.score.BaseApplication;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.utils.Tools;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** What the play and face tests share: sign-in, waiting for answers, list rows, a face image. */
final class PlayTests {

    private PlayTests() {
    }

    /** Signs in a seed user of the stand-in's data file as LoginActivity stores it (user "1" or "2"). */
    static void signIn(String userid, String logId) {
        boolean first = userid.equals("1");
        Tools.getInstance().loginSuccess(BaseApplication.getInstance(), new UserBean(userid,
                first ? "13800000001" : "13800000002", first ? "小明" : "小红", "", logId,
                first ? "seed-token" : "seed-token-2", first ? "S0001" : "S0002"));
    }

    /** Idles the main looper in 100 ms steps (the clock moves) until done, at most 25 s. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets n seconds of a simulated playback pass. */
    static void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The row view of a list at a position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A captured face as the SDK hands it over: best frames keyed "<kind>_<index>_<score>", Base64 JPEG. */
    static HashMap<String, ImageInfo> face(int color) {
        Bitmap bitmap = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.setPixel(24, 20, color == Color.WHITE ? Color.BLACK : Color.WHITE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        String base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        HashMap<String, ImageInfo> map = new HashMap<>();
        map.put("best_0_0.92", new ImageInfo(base64));
        map.put("best_1_0.85", new ImageInfo(base64));
        return map;
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
