/*
 * Base for screen tests that run as seed user 1 against the local BackendServer, plus shared
 * waiting and view-reading helpers. The server is started once per class, and its state is reset
 * before each test before the user signs in, so every test starts from the same data. The helpers
 * lay a RecyclerView out at a fixed size, read its item texts or all texts of a view tree, and
 * fetch screens the application started.
 */
package com.calrelio.score.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.utils.Tools;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Screens driven as the seed user against the backend stand-in, and the view helpers they share. */
@RunWith(RobolectricTestRunner.class)
public abstract class SeedUserScreenTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Before
    public void signIn() {
        // Resetting first means no test sees backend changes made by an earlier one.
        BackendServer.reset();
        Tools.getInstance().loginSuccess(BaseApplication.getInstance(),
                new UserBean("1", "13800000001", "小明", "", "log-1", "seed-token", "S0001"));
    }

    /** Idles the main looper until done holds; fails when it never does. */
    static void waitFor(BooleanSupplier done) {
        // Runs at most 250 rounds of 100 ms of looper time, about 25 s. The short real sleep in
        // each round lets answers produced on other threads arrive before the next round.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The condition is checked once more after the last round, so a condition met in that
        // round does not fail.
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    static void waitLoaded() {
        // Loading screens show a dialog while they wait, so this needs some dialog to have been
        // shown before it is called.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static RecyclerView list(Activity a, int id) {
        return laidOut(a.findViewById(id));
    }

    static RecyclerView laidOut(RecyclerView rv) {
        // An exact 1080 px width and up to 4000 px height let the list bind every row that fits,
        // since texts and cell only read attached children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    static TextView cell(RecyclerView rv, int id, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t.getText().toString().equals(text)) return t;
        }
        throw new AssertionError("no item " + text);
    }

    static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    static List<String> allTexts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        // Recurses depth first, taking a parent's text before its children's.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static Intent started() {
        // Taken from the application's shadow, so it sees screens started by any activity, not
        // just one.
        return shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
