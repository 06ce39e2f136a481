/*
 * Plays scheduled lessons from a two-row catalog opened for exam 301, tag 501 and lesson 1011, and
 * checks the face check that guards switching lessons. Tapping another lesson starts
 * FaceLivenessExpActivity unless BaseApplication.oldTime lies within 30 minutes. A RESULT_OK
 * answer switches to the tapped lesson; any other answer keeps the playing one. Played time is
 * written to the backend as progress records and added to the user's watched time for today.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.calrelio.score.utils.Tools;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 23: a scheduled lesson of the AI tab's review, with its tag catalog and records. */
public class ScheduleCoursePlayActivityTest extends PlayTestBase {

    @Test
    public void chosenLessonPlaysAfterTheFaceCheckAndItsEndIsRecordedAndMovesOn() {
        signIn("2", "");
        ScheduleCoursePlayActivity player = open();
        RecyclerView catalog = player.findViewById(R.id.rv_main_learn);
        assertEquals("1、 有理数", title(player));
        row(catalog, 1).performClick();
        Intent check = shadowOf(player).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), check.getComponent().getClassName());
        // Only after the check reports RESULT_OK does the title move from the first lesson to the
        // second.
        shadowOf(player).receiveResult(check, Activity.RESULT_OK, null);
        assertEquals("2、 有理数", title(player));
        play(player, 60);   // to the end: recorded, then the next (first) lesson
        assertEquals("1、 有理数", title(player));
        waitFor(() -> record("progress", "2", "course_resource_id", "1012") != null);
        JsonObject p = record("progress", "2", "course_resource_id", "1012");
        assertEquals(1, p.get("course_resource_status").getAsInt());
        assertEquals(60, p.get("course_resource_watch_time").getAsInt());
        // User 2's watched time for today starts at 900 seconds, as the later test's wait shows,
        // so one full 60-second play gives 960.
        assertEquals(960, watchedToday("2"));
        ScheduleCoursePlayActivity again = open();
        row(again.findViewById(R.id.rv_main_learn), 1).performClick();   // checked a moment ago: within facetime
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("2、 有理数", title(again));
        // 1800001 ms is one millisecond past 30 minutes, so the earlier check no longer counts.
        BaseApplication.oldTime = System.currentTimeMillis() - 1800001;   // facetime (30 min) has passed
        row(catalog, 1).performClick();
        assertEquals(FaceLivenessExpActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    static ScheduleCoursePlayActivity open() {
        Intent intent = new Intent(BaseApplication.getInstance(), ScheduleCoursePlayActivity.class)
                .putExtra("exam_id", "301").putExtra("tag_id", "501").putExtra("course_resource_id", "1011");
        ScheduleCoursePlayActivity player = Robolectric.buildActivity(ScheduleCoursePlayActivity.class, intent).setup().get();
        // Waits for both catalog rows before returning, so a test can tap row 1 at once.
        waitRows(player.findViewById(R.id.rv_main_learn), 2);
        return player;
    }

    @Test
    public void aFailedCheckForAnotherLessonKeepsTheWatchedTimeOnThePlayingOne() {
        signIn("2", "");
        BaseApplication.oldTime = System.currentTimeMillis();   // checked a moment ago
        ScheduleCoursePlayActivity player = open();
        RecyclerView catalog = player.findViewById(R.id.rv_main_learn);
        row(catalog, 0).performClick();
        play(player, 10);
        BaseApplication.oldTime = System.currentTimeMillis() - 1800001;
        row(catalog, 1).performClick();
        // Result code 276 is not RESULT_OK, so the check counts as failed and the first lesson
        // keeps playing.
        shadowOf(player).receiveResult(shadowOf(player).getNextStartedActivity(), 276, null);
        play(35);   // the first lesson plays on
        player.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Leaving with back is what sends the watched time; waiting until the total moves off 900
        // avoids reading it before the answer arrives.
        waitFor(() -> watchedToday("2") != 900);
        // 10 plus 35 seconds played gives 900 + 45 = 945, and no progress is written for lesson
        // 1012 because it never played.
        assertEquals(945, watchedToday("2"));
        assertEquals(46, record("progress", "2", "course_resource_id", "1011").get("course_resource_watch_time").getAsInt());
        assertNull(record("progress", "2", "course_resource_id", "1012"));
    }

    @Test
    public void theServersFaceIdIsKeptAndConfirmingThePermissionDialogAfterADenialAsksForTheCamera() {
        signIn("2", "");
        // The server's log_id for user 2 differs from the local one, and opening the player must
        // adopt it into the stored user.
        record("users", "2", null, null).addProperty("log_id", "face-2");   // enrolled on another phone
        shadowOf(BaseApplication.getInstance()).denyPermissions(Manifest.permission.CAMERA);
        ScheduleCoursePlayActivity player = open();
        assertEquals("face-2", Tools.getInstance().getUserBean(player).getLog_id());
        shadowOf(player.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);   // denied once
        row(player.findViewById(R.id.rv_main_learn), 1).performClick();
        // With the camera denied and a rationale due, tapping another lesson shows the base
        // dialog; confirming it must request only the CAMERA permission.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_confirm).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(player).getLastRequestedPermission().requestedPermissions);
    }
}
