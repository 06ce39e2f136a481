package com.calrelio.score;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command's launcher (README: Start): does the host's part only. It starts the backend stand-in, launches
 * SplashActivity as the launcher would, then follows the app's own routing, printing each activity that opens and
 * saving a screenshot of each under target/screens/, until no further screen opens (a screen waits for the user).
 * On a first run it taps "agree" in the privacy dialog, as the user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.ensureStarted();
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity current = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        for (int step = 1; current != null && step <= 10; step++) {
            System.out.println("opened: " + current.getClass().getName());
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_agree) != null) {
                System.out.println("privacy dialog: agree");
                dialog.findViewById(R.id.tv_agree).performClick();
                settle();
            }
            screenshot(current, new File(dir, step + "-" + current.getClass().getSimpleName() + ".png"));
            Intent next = shadowOf(current.getApplication()).getNextStartedActivity();
            if (next == null) {
                System.out.println("waiting for the user on: " + current.getClass().getName());
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    /** Lets requests answer and timers (the splash countdown) run: up to 8 s of app time. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 16; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
