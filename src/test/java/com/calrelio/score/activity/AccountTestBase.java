/*
 * Helpers shared by the account screen tests. Before each test the server is reset and the WeChat
 * data and login type kept in Tools are cleared, so no state carries over between tests. waitFor
 * and idle advance the main looper so that answers and timers can run; most of the others find and
 * read views in activities or in the dialog shown most recently. Views in dialogs get no size on
 * their own, so layOut measures them before tapItem and slideToEnd work with list rows or touch
 * positions.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.utils.Tools;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account screen tests share: the backend stand-in, waiting for answers, dialogs. */
abstract class AccountTestBase {

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Before
    public void resetState() {
        BackendServer.reset();
        Tools.getInstance().setWechatBean(null);
        Tools.getInstance().setLoginType(0);
    }

    /**
     * Polls up to 250 times, 100 ms of looper time and 20 ms of real sleep per round, and returns
     * even when the condition is still false.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void idle(long ms) {
        // With 0 ms, only tasks that are already due run, and the clock does not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void signIn(String userid, String mobile, String token) {
        // Only the id, mobile and token are set; the remaining fields are empty strings.
        Tools.getInstance().loginSuccess(BaseApplication.getInstance(), new UserBean(userid, mobile, "", "", "", token, ""));
    }

    static Intent nextStarted(Activity activity) {
        // Removes the intent from the queue, so a later call returns the following one.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    static void toast(String expected) {
        // Waiting first lets the toast from an asynchronous answer appear; the assertion then
        // reports the latest text if it never matches.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void tapInDialog(int id) {
        // Acts on whichever dialog was shown most recently, not necessarily the one still showing.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Gives a view in a dialog its size, as the window would. */
    static <V extends View> V layOut(V view) {
        idle(0);
        // A fixed width of 480 px and a height of up to 4000 px; a RecyclerView only creates its
        // item views once it has been laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
        return view;
    }

    /** Taps the item of the list in the dialog shown whose text view shows {@code text}. */
    static void tapItem(int listId, int textId, String text) {
        RecyclerView list = layOut(ShadowDialog.getLatestDialog().findViewById(listId));
        // Only items that fit into the laid-out height exist as children, so an item beyond 4000
        // px is reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = list.getChildAt(i).findViewById(textId);
            if (text.equals(item.getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Drags the slider thumb to the end, as a finger would; waits until the dialog closes. */
    static void slideToEnd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle(0);
        View slider = dialog.findViewById(R.id.selfSlideView);
        // The drag runs along the vertical middle of the slider, from x = 5 to its full width.
        float y = slider.getHeight() / 2f, end = slider.getWidth();
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one down time and are 100 ms and 150 ms apart, forming a single
        // gesture.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, end, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, end, y, 0));
        // The dialog closing is the sign that the slide was accepted.
        waitFor(() -> !dialog.isShowing());
    }
}
