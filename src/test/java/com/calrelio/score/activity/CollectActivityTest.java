/*
 * Exercises the favourites screen against the local backend. One long test walks the list through
 * opening a course, entering delete mode, deleting a checked row and deleting all rows with
 * check-all. It then has the list reload on pause and resume after a favourite is put back on the
 * server. A second test changes the user's token on the server and expects the loading dialog
 * closed, the server's message toasted and the list left empty. The waiting, row, rows, mine and
 * next helpers come from HomeSupport.
 */
package com.calrelio.score.activity;

import static com.calrelio.score.activity.HomeSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.google.gson.JsonObject;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: favourites — list, select some or all, delete several, open a course. */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    @Test
    public void favouritesOpenACourseAndTheCheckedOnesAreDeletedOnTheServer() {
        signIn();
        Intent start = new Intent(BaseApplication.getInstance(), CollectActivity.class).putExtra("isvoucher", 0);
        ActivityController<CollectActivity> controller = Robolectric.buildActivity(CollectActivity.class, start).setup();
        CollectActivity collect = controller.get();
        RecyclerView list = collect.findViewById(R.id.rv_collect);
        waitFor(() -> rows(list) == 2);
        // The favourite is copied before anything is deleted so it can be added back to the
        // server's collects later. Gson's deepCopy keeps the copy apart from the array it is
        // removed from.
        JsonObject kept = mine("collects").get(0).deepCopy();
        row(list, 0).performClick();
        Intent play = next(collect);
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1012", play.getStringExtra("course_resourse_id"));
        assertTrue(play.getBooleanExtra("isActive", false));

        // Delete mode is entered through tv_collect_delete and shows this button. Tapping it with
        // no row checked only toasts a request to select a course.
        TextView deleteAny = collect.findViewById(R.id.tv_collect_delete_any);
        collect.findViewById(R.id.tv_collect_delete).performClick();
        assertEquals(View.VISIBLE, deleteAny.getVisibility());
        deleteAny.performClick();
        assertEquals("请选中需要删除的课程", ShadowToast.getTextOfLatestToast());
        row(list, 1).performClick();   // in delete mode a row is checked, not opened
        assertNull(next(collect));
        // The button label counts the checked rows: one checked row reads 删除（1）.
        assertEquals("删除（1）", deleteAny.getText().toString());
        deleteAny.performClick();
        waitFor(() -> mine("collects").size() == 1 && rows(list) == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1012", mine("collects").get(0).get("course_resource_id").getAsString());

        collect.findViewById(R.id.tv_collect_check_all).performClick();
        deleteAny.performClick();
        waitFor(() -> collect.findViewById(R.id.tv_collect_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, mine("collects").size());
        assertEquals(0, rows(list));
        // The adapter already reports 0 rows. The child views are only counted after pass(100) has
        // let the list catch up.
        pass(100);
        assertEquals(0, list.getChildCount());   // the emptied list's rows leave the screen
        assertNull(row(list, 0));

        // a course collected again: back on the screen it is listed and can be deleted again
        BackendServer.state().getAsJsonArray("collects").add(kept);
        // A pause and resume is what brings the re-added favourite back. One row is expected
        // again, and the delete toggle is visible again.
        controller.pause().resume();
        waitFor(() -> rows(list) == 1);
        assertEquals(View.VISIBLE, collect.findViewById(R.id.tv_collect_delete).getVisibility());
    }

    @Test
    public void anExpiredSessionClosesTheLoadingDialogAndShowsTheServersMessage() {
        signIn();
        // Renewing membertoken on the server means the token the app signed in with no longer
        // matches, which is the expired session this test needs.
        BackendServer.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("membertoken", "renewed");
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, rows(collect.findViewById(R.id.rv_collect)));
    }
}
