/*
 * Robolectric tests start SplashActivity against BackendServer and check what it shows, which
 * activity it starts next and whether it finishes. The server is started once for the class and
 * reset before each test, so one test's edits to its state do not reach the next. Asynchronous
 * steps, such as answers from the server and the splash countdown, are awaited through waitFor,
 * which moves the main looper's clock forward. Started activities are only recorded, not launched,
 * so each test reads them from the application's queue.
 */
package com.calrelio.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrelio.score.activity.LoginActivity;
import com.calrelio.score.activity.MainActivity;
import com.calrelio.score.activity.PublicCourseActivity;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.utils.Tools;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: launch, privacy consent, version check, splash ad, routing. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Before
    public void resetBackend() {
        // Restores the server's state, such as the version entry changed in
        // mandatoryUpdateOffersExitWhichCloses.
        BackendServer.reset();
    }

    /**
     * Each of at most 250 rounds moves the looper clock 100 ms and sleeps 20 ms of real time so
     * other threads can post their results, giving up to 25 s of app time. It returns quietly if
     * the condition never holds, and the assertion that follows reports the failure.
     */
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

    private Intent nextStarted(SplashActivity splash) {
        // Takes the intent off the queue, so each call returns the next started activity, or null
        // when none is left.
        return shadowOf(splash.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstRunAsksConsentThenShowsTheAdWhichOpensItsPageAndSkipGoesToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Agreeing stores consent in Tools, which the next line reads back.
        privacy.findViewById(R.id.tv_agree).performClick();
        assertTrue(Tools.getInstance().getFirstPrivacy(splash));

        View ad = splash.findViewById(R.id.img_advertise);
        // The ad only becomes visible after the server answers, hence the wait rather than a
        // direct check.
        waitFor(() -> ad.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_jump).getVisibility());
        ad.performClick();
        Intent page = nextStarted(splash);
        assertEquals(PublicCourseActivity.class.getName(), page.getComponent().getClassName());
        // The expected address is built from BackendServer.port(), so it matches whatever port the
        // server listens on.
        assertEquals("http://127.0.0.1:" + BackendServer.port() + "/pages/ad.html", page.getStringExtra("webUrl"));
        assertEquals(1, page.getIntExtra("type", 0));

        splash.findViewById(R.id.tv_jump).performClick();
        // The ad page's intent was taken at 404, so this call returns the intent from the skip
        // tap.
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedInUserWithPhoneGoesToMainWhenTheCountdownEnds() {
        // Consent is stored and a user with a mobile number is signed in, so no privacy dialog
        // appears and the countdown routes to MainActivity.
        Tools.getInstance().setFirstPrivacy(BaseApplication.getInstance(), true);
        Tools.getInstance().loginSuccess(BaseApplication.getInstance(),
                new UserBean("1", "13800000001", "小明", "", "log-1", "seed-token", "S0001"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Finishing marks the end of the countdown, which waitFor drives forward in 100 ms steps.
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void aLauncherTapOverTheRunningAppOnlyClosesTheNewSplash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher);
        // Marking the activity as not the task root makes it look like a launcher tap over a task
        // that is already running.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivity splash = controller.setup().get();
        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());   // no privacy dialog, no version check
    }

    @Test
    public void backDuringTheAdCountdownOpensNothingLater() {
        Tools.getInstance().setFirstPrivacy(BaseApplication.getInstance(), true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        waitFor(() -> splash.findViewById(R.id.img_advertise).getVisibility() == View.VISIBLE);
        splash.getOnBackPressedDispatcher().onBackPressed();
        // The activity is destroyed and the looper then runs 10 s of app time, so any countdown
        // still pending would have fired before the final check.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(nextStarted(splash));
    }

    @Test
    public void mandatoryUpdateOffersExitWhichCloses() {
        JsonObject version = BackendServer.state().getAsJsonObject("version");
        version.addProperty("version", "9.0.0");
        // Status 1 is what makes the dialog below offer exit as its cancel button.
        version.addProperty("status", 1);
        Tools.getInstance().setFirstPrivacy(BaseApplication.getInstance(), true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Checking for the cancel button, not just any dialog, waits for the update dialog in
        // particular.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_cancel) != null);
        TextView cancel = ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_cancel);
        assertEquals("退出", cancel.getText().toString());
        cancel.performClick();
        assertTrue(splash.isFinishing());
        // Exiting finishes the splash without starting any other screen.
        assertNull(nextStarted(splash));
    }
}
