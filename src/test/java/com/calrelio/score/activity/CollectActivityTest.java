package com.calrelio.score.activity;

import static com.calrelio.score.activity.HomeSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.google.gson.JsonElement;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 12: favourites — list, select some or all, delete several, open a course. */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    @Before
    public void setUp() {
        signIn();
    }

    private static int favourites() {
        int n = 0;
        for (JsonElement c : BackendServer.state().getAsJsonArray("collects")) {
            if (c.getAsJsonObject().get("userid").getAsString().equals("1")) n++;
        }
        return n;
    }

    @Test
    public void favouritesOpenACourseAndSelectAllDeletesThemOnTheServer() {
        Intent start = new Intent(BaseApplication.getInstance(), CollectActivity.class).putExtra("isvoucher", 0);
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, start).setup().get();
        RecyclerView list = collect.findViewById(R.id.rv_collect);
        waitFor(() -> rows(list) == 2);
        row(list, 0).performClick();
        Intent play = shadowOf(collect.getApplication()).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("101", play.getStringExtra("courseID"));
        assertEquals("1012", play.getStringExtra("course_resourse_id"));
        assertTrue(play.getBooleanExtra("isActive", false));

        TextView deleteAny = collect.findViewById(R.id.tv_collect_delete_any);
        collect.findViewById(R.id.tv_collect_delete).performClick();
        assertEquals(View.VISIBLE, deleteAny.getVisibility());
        deleteAny.performClick();
        assertEquals("请选中需要删除的课程", ShadowToast.getTextOfLatestToast());
        row(list, 1).performClick();
        assertEquals("删除（1）", deleteAny.getText().toString());
        assertNull(shadowOf(collect.getApplication()).getNextStartedActivity());
        collect.findViewById(R.id.tv_collect_check_all).performClick();
        assertEquals("删除（2）", deleteAny.getText().toString());
        deleteAny.performClick();
        waitFor(() -> collect.findViewById(R.id.tv_collect_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, favourites());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list));
        assertNull(row(list, 0));
    }
}
