/*
 * Base for the exam tests under Robolectric. Before each test it resets the local backend and
 * signs in the seed user. It supplies helpers that start a screen, wait for the backend's replies,
 * reach views inside RecyclerView rows and read which screen was started. Waiting idles the main
 * looper while the backend answers on other threads. open only returns once WebView page loads
 * have been reported finished and no recorded dialog is still showing.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.utils.Tools;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Shared by the exam-job tests: the stand-in, sign-in, waiting for answers, list rows, started screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ExamTestBase {

    @BeforeClass
    public static void startBackend() {
        // Called once per class; BackendServer.reset before each test restores the seed state.
        BackendServer.ensureStarted();
    }

    @Before
    public void resetAndSignIn() {
        BackendServer.reset();
        signIn(false);
    }

    protected static void signIn(boolean secondUser) {
        // The current exam id and the back-from-result flag are cleared so a previous test's exam
        // state does not carry into the next one.
        Tools.getInstance().setCurrentExamID(null);
        Tools.getInstance().setBackFromTestResult(false);
        Tools.getInstance().loginSuccess(BaseApplication.getInstance(), secondUser
                ? new UserBean("2", "13800000002", "小红", "", "", "seed-token-2", "S0002")
                : new UserBean("1", "13800000001", "小明", "", "log-1", "seed-token", "S0001"));
    }

    /** A test result of the seed user, as submitTestExam stores it. */
    protected static void tested(String exam, String wrong, String right) {
        // Adds a test_results entry for user 1 straight into the backend state, with the wrong and
        // right id lists as given.
        JsonObject r = new JsonObject();
        r.addProperty("userid", "1");
        r.addProperty("exam_id", exam);
        r.addProperty("wrongIDs", wrong);
        r.addProperty("rightIDs", right);
        BackendServer.state().getAsJsonArray("test_results").add(r);
    }

    protected static void waitFor(BooleanSupplier done) {
        // Polls up to 250 rounds. Each round advances the main looper by 100 ms and sleeps 20 ms
        // of real time, about 25 s simulated and 5 s real at most. On timeout it returns silently,
        // and the following assertion fails instead.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(20_000_000);  // the stand-in answers on other threads
        }
    }

    /**
     * True when no dialog the shadow has recorded as shown is still showing. open uses it to wait
     * out loading dialogs.
     */
    protected static boolean idle() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    /** Starts a screen with String / int / boolean extras as name, value pairs; waits until it has loaded. */
    protected static <A extends Activity> A open(Class<A> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come as name, value pairs, so an odd count throws on extras[i + 1]. A value that
        // is neither String nor Integer is cast to boolean, so any other type throws
        // ClassCastException.
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof String) intent.putExtra((String) extras[i], (String) v);
            else if (v instanceof Integer) intent.putExtra((String) extras[i], (int) v);
            else intent.putExtra((String) extras[i], (boolean) v);
        }
        return open(screen, intent);
    }

    protected static <A extends Activity> A open(Class<A> screen, Intent intent) {
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Page-finished callbacks are fired across the whole view tree before the wait for closed
        // dialogs starts.
        finishPageLoads(activity.getWindow().getDecorView());
        waitFor(ExamTestBase::idle);
        return activity;
    }

    /** Its WebViews report each page they load (or loaded already) as finished, as a real WebView does. */
    private static void finishPageLoads(View view) {
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            // Reports successful page loads to the clients. Content set by loadDataWithBaseURL
            // also gets a direct onPageFinished with a null URL, provided a WebViewClient is set.
            web.performSuccessfulPageLoadClientCallbacks();
            if (web.getLastLoadDataWithBaseURL() != null && web.getWebViewClient() != null) web.getWebViewClient().onPageFinished((WebView) view, null);
        }
        // Recurses into every child of a ViewGroup; a plain View ends the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            finishPageLoads(((ViewGroup) view).getChildAt(i));
        }
    }

    protected static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080 px wide and at most 4000 px high binds the rows before
        // the lookup. A position beyond that height or the adapter has no holder, so .itemView
        // throws NullPointerException.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static <T extends View> T inRow(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    protected static void tap(Activity screen, int listId, int... positions) {
        // Taps the positions in order and lays the list out again before each tap.
        for (int p : positions) row(screen.findViewById(listId), p).performClick();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    protected static int shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected static int picture(View view) {
        // ImageViews are compared by their image drawable, other views by their background.
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    /** The screen started last, of the expected class (null: none). */
    protected static Intent started(Activity from, Class<?> expected) {
        // Reads from the application's shadow, so it sees screens started by any activity, and
        // each call consumes one. With expected null, it asserts that nothing was started.
        Intent next = shadowOf(from.getApplication()).getNextStartedActivity();
        assertEquals(expected == null ? null : expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }
}
