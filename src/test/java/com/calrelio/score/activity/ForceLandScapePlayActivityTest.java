/*
 * Starts a scheduled lesson in landscape and follows it through the liveness check it launches
 * first. The side catalog stays empty until the check returns RESULT_OK. Seconds played are then
 * written to the server when the user switches lessons from the catalog dialog. A second test
 * covers the camera prompt shown after an earlier denial.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 24: a scheduled lesson in landscape, face check first, with the side catalog. */
public class ForceLandScapePlayActivityTest extends PlayTestBase {

    @Test
    public void lessonLoadsAfterAPassedFaceCheckAndSwitchingRecordsIt() {
        signIn("2", "");
        Intent intent = new Intent(BaseApplication.getInstance(), ForceLandScapePlayActivity.class).putExtra("exam_id", "301")
                .putExtra("tag_id", "501").putExtra("course_resource_id", "1012").putExtra("childPos", 0);
        ForceLandScapePlayActivity player = Robolectric.buildActivity(ForceLandScapePlayActivity.class, intent).setup().get();
        // Launching goes straight to the liveness check before any lesson loads.
        Intent check = shadowOf(player).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), check.getComponent().getClassName());
        // A failed check (276) only shows a toast and loads nothing.
        shadowOf(player).receiveResult(check, 276, null);
        assertEquals("未查找到人脸，请重试", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.tv_show_tag_catalog).performClick();
        RecyclerView side = ShadowDialog.getLatestDialog().findViewById(R.id.rv_child_tag_list);
        play(1);
        // Playing before a passed check records nothing, and the catalog still has no rows.
        assertEquals(0, rows(side));
        // Delivering a result to the same check intent passes it, and the lesson list then loads
        // two rows.
        shadowOf(player).receiveResult(check, Activity.RESULT_OK, null);
        waitFor(() -> rows(side) == 2);
        play(player, 40);
        row(side, 0).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Polls until today's total leaves its seeded 900 seconds.
        waitFor(() -> watchedToday("2") != 900);
        // Switching lessons records the 40 seconds just played: 900 + 40 = 940.
        assertEquals(940, watchedToday("2"));
        // Lesson 1012's own progress is checked at 41.
        assertEquals(41, record("progress", "2", "course_resource_id", "1012").get("course_resource_watch_time").getAsInt());
        player.findViewById(R.id.tv_show_tag_catalog).performClick();
        RecyclerView again = ShadowDialog.getLatestDialog().findViewById(R.id.rv_child_tag_list);
        row(again, 1).performClick();   // before any progress of the first lesson: nothing watched, nothing recorded
        // The condition never holds, so the wait simply runs out, giving any late write time to
        // appear before the totals are rechecked.
        waitFor(() -> false, 10);
        assertEquals(940, watchedToday("2"));
        // Lesson 1011 keeps its seeded 600 seconds.
        assertEquals(600, record("progress", "2", "course_resource_id", "1011").get("course_resource_watch_time").getAsInt());
    }

    @Test
    public void confirmingThePermissionDialogAfterADenialAsksForTheCamera() {
        signIn("2", "");
        shadowOf(BaseApplication.getInstance()).denyPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(BaseApplication.getInstance(), ForceLandScapePlayActivity.class).putExtra("exam_id", "301")
                .putExtra("tag_id", "501").putExtra("course_resource_id", "1012");
        shadowOf(BaseApplication.getInstance().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);   // denied once
        ForceLandScapePlayActivity player = Robolectric.buildActivity(ForceLandScapePlayActivity.class, intent).setup().get();
        // Confirming the explanation dialog must lead to a runtime request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exist_confirm).performClick();
        // Only the camera is requested.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(player).getLastRequestedPermission().requestedPermissions);
    }
}
