package com.calrelio.score.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 23: a scheduled lesson of the AI tab's review, with its tag catalog and records. */
public class ScheduleCoursePlayActivityTest extends PlayTestBase {

    @Test
    public void chosenLessonPlaysAfterTheFaceCheckAndItsEndIsRecordedAndMovesOn() {
        signIn("2", "");
        Intent intent = new Intent(BaseApplication.getInstance(), ScheduleCoursePlayActivity.class)
                .putExtra("exam_id", "301").putExtra("tag_id", "501").putExtra("course_resource_id", "1011");
        ScheduleCoursePlayActivity player = Robolectric.buildActivity(ScheduleCoursePlayActivity.class, intent).setup().get();
        RecyclerView catalog = player.findViewById(R.id.rv_main_learn);
        waitFor(() -> rows(catalog) == 2);
        assertEquals("1、 有理数", title(player));
        row(catalog, 1).performClick();
        Intent check = shadowOf(player).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), check.getComponent().getClassName());
        shadowOf(player).receiveResult(check, Activity.RESULT_OK, null);
        assertEquals("2、 有理数", title(player));
        play(player, 60);   // to the end: recorded, then the next (first) lesson
        assertEquals("1、 有理数", title(player));
        waitFor(() -> record("progress", "2", "course_resource_id", "1012") != null);
        JsonObject p = record("progress", "2", "course_resource_id", "1012");
        assertEquals(1, p.get("course_resource_status").getAsInt());
        assertEquals(60, p.get("course_resource_watch_time").getAsInt());
        assertEquals(960, watchedToday("2"));
        ScheduleCoursePlayActivity again = Robolectric.buildActivity(ScheduleCoursePlayActivity.class, intent).setup().get();
        waitRows(again.findViewById(R.id.rv_main_learn), 2);
        row(again.findViewById(R.id.rv_main_learn), 1).performClick();   // checked a moment ago: within facetime
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("2、 有理数", title(again));
    }
}
