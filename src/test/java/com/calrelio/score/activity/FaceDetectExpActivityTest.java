/*
 * Drives the face check screen by calling its SDK completion callback directly with a capture,
 * then reads the result code the screen finishes with. User 2 starts with an empty log id, so the
 * first passing check enrols the face and stores a log id on the server and in the local user
 * bean; later checks search against that enrolment. A failed search finishes with result code 276,
 * and a timeout shows a dialog whose two buttons either retry or leave.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.calrelio.score.utils.Tools;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 27: the silent-liveness face check, from the SDK's completion with a captured image. */
public class FaceDetectExpActivityTest extends PlayTestBase {

    /** Starts the screen as the players do, hands it a capture and returns its result. */
    static int check(HashMap<String, ImageInfo> capture) {
        // activity_type 1 is the extra the players pass when they launch this screen.
        Intent intent = new Intent(BaseApplication.getInstance(), FaceDetectExpActivity.class).putExtra("activity_type", 1);
        FaceDetectExpActivity screen = Robolectric.buildActivity(FaceDetectExpActivity.class, intent).setup().get();
        // The same capture map goes in as both image arguments.
        screen.onDetectCompletion(FaceStatusNewEnum.OK, "", capture, capture);
        // The result is only final once the screen finishes, which happens after the server's
        // answer on another thread.
        waitFor(screen::isFinishing);
        return shadowOf(screen).getResultCode();
    }

    @Test
    public void firstCheckEnrolsTheFaceThenTheSameFacePassesAndIsLoggedAndAnotherFails() {
        signIn("2", "");
        assertEquals(Activity.RESULT_OK, check(face(Color.RED)));
        String logId = record("users", "2", null, null).get("log_id").getAsString();
        // The log id written on the server must match the one saved in the locally stored user.
        assertEquals(logId, Tools.getInstance().getUserBean(BaseApplication.getInstance()).getLog_id());
        assertFalse(logId.isEmpty());
        assertEquals(Activity.RESULT_OK, check(face(Color.RED)));
        assertEquals("1", record("face_logs", "2", null, null).get("status").getAsString());
        // A capture of another colour does not match the enrolled face, so the search fails with
        // 276.
        assertEquals(276, check(face(Color.BLUE)));
    }

    @Test
    public void noFaceOnRecordFailsTheSearchAndATimeoutOffersARetry() {
        signIn("1", "log-1");
        // User 1 has a log id but no enrolled face, so even the first check fails.
        assertEquals(276, check(face(Color.RED)));

        FaceDetectExpActivity screen = Robolectric.buildActivity(FaceDetectExpActivity.class).setup().get();
        // A timeout with no images shows the retry dialog instead of finishing the screen.
        screen.onDetectCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "", null, null);
        Dialog timeout = ShadowDialog.getLatestDialog();
        timeout.findViewById(R.id.btn_timeout_recollect).performClick();
        assertFalse(timeout.isShowing());
        // Recollecting closes the dialog and keeps the screen open for another attempt.
        assertFalse(screen.isFinishing());
        screen.onDetectCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "", null, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_timeout_return).performClick();
        assertTrue(screen.isFinishing());
    }
}
