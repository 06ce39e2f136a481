package com.calrelio.score.activity;

import static com.calrelio.score.activity.PlayTests.face;
import static com.calrelio.score.activity.PlayTests.signIn;
import static com.calrelio.score.activity.PlayTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.calrelio.score.utils.Tools;
import com.google.gson.JsonObject;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 27: the silent-liveness face check, from the SDK's completion with a captured image. */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectExpActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Before
    public void resetBackend() {
        BackendServer.reset();
    }

    /** Starts the screen as the players do (activity_type 1, for result) and hands it a capture. */
    static int check(int color) {
        Intent intent = new Intent(BaseApplication.getInstance(), FaceDetectExpActivity.class).putExtra("activity_type", 1);
        FaceDetectExpActivity screen = Robolectric.buildActivity(FaceDetectExpActivity.class, intent).setup().get();
        screen.onDetectCompletion(FaceStatusNewEnum.OK, "", face(color), face(color));
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getResultCode();
    }

    private static JsonObject user(String id) {
        for (var u : BackendServer.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("userid").getAsString().equals(id)) return u.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    @Test
    public void firstCheckEnrolsTheFaceThenTheSameFacePassesAndIsLoggedAndAnotherFails() {
        signIn("2", "");
        assertEquals(Activity.RESULT_OK, check(Color.RED));
        String logId = user("2").get("log_id").getAsString();
        assertFalse(logId.isEmpty());
        assertEquals(logId, Tools.getInstance().getUserBean(BaseApplication.getInstance()).getLog_id());
        assertTrue(BackendServer.state().getAsJsonObject("faces").getAsJsonObject("ktf001").has("2"));

        assertEquals(Activity.RESULT_OK, check(Color.RED));
        JsonObject log = BackendServer.state().getAsJsonArray("face_logs").get(0).getAsJsonObject();
        assertEquals("1", log.get("status").getAsString());
        assertEquals("2", log.get("userid").getAsString());

        assertEquals(276, check(Color.BLUE));
        assertEquals(1, BackendServer.state().getAsJsonArray("face_logs").size());
    }

    @Test
    public void anEnrolledLogIdWithNoFaceOnRecordFailsTheSearchAndAnEmptyCaptureFailsEnrolment() {
        signIn("1", "log-1");
        assertEquals(276, check(Color.RED));
        signIn("2", "");
        Intent intent = new Intent(BaseApplication.getInstance(), FaceDetectExpActivity.class).putExtra("activity_type", 1);
        FaceDetectExpActivity screen = Robolectric.buildActivity(FaceDetectExpActivity.class, intent).setup().get();
        var empty = face(Color.RED);
        empty.replaceAll((k, v) -> new com.baidu.idl.face.platform.model.ImageInfo(""));
        screen.onDetectCompletion(FaceStatusNewEnum.OK, "", empty, empty);
        waitFor(screen::isFinishing);
        assertEquals(274, shadowOf(screen).getResultCode());
        assertEquals("", user("2").get("log_id").getAsString());
    }

    @Test
    public void timeoutShowsTheDialogWhoseRetryResumesCollecting() {
        signIn("2", "");
        FaceDetectExpActivity screen = Robolectric.buildActivity(FaceDetectExpActivity.class).setup().get();
        screen.onDetectCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "", null, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_timeout_recollect).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
    }
}
