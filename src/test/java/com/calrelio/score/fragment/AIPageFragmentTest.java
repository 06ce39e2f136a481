package com.calrelio.score.fragment;

import static com.calrelio.score.activity.ExamFlow.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.activity.EnglishExamActivity;
import com.calrelio.score.activity.MainActivity;
import com.calrelio.score.activity.MessageList2Activity;
import com.calrelio.score.activity.ScheduleCoursePlayActivity;
import com.github.mikephil.charting.charts.RadarChart;
import com.google.gson.JsonObject;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 30: the AI tab. */
@RunWith(RobolectricTestRunner.class)
public class AIPageFragmentTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Before
    public void reset() {
        BackendServer.reset();
        signIn(false);
    }

    private static void tested(String uid, String exam, String wrong, String right) {
        JsonObject r = new JsonObject();
        r.addProperty("userid", uid);
        r.addProperty("exam_id", exam);
        r.addProperty("examScore", "0");
        r.addProperty("wrongIDs", wrong);
        r.addProperty("rightIDs", right);
        r.addProperty("add_time", "1735689600");
        BackendServer.state().getAsJsonArray("test_results").add(r);
    }

    @Test
    public void showsTheReviewOfTheTestAndOpensLessonsPracticeAndMessages() {
        tested("1", "301", "4003", "4001,4002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView current = main.findViewById(R.id.tv_ai_current_subject);
        waitFor(() -> "数学摸底测试".equals(current.getText().toString()));
        assertEquals("数学", ((TextView) main.findViewById(R.id.tv_ai_exam_subject)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_ai_cur_right_score)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_ai_cur_wrong_score)).getText().toString());
        assertEquals("方程掌握不足，有理数、整数掌握不错。", ((TextView) main.findViewById(R.id.tv_main_ai_summary)).getText().toString());
        RadarChart chart = main.findViewById(R.id.chart);
        assertEquals(2, chart.getData().getDataSets().size());
        assertEquals(3, chart.getData().getDataSets().get(0).getEntryCount());

        RecyclerView schedule = main.findViewById(R.id.rv_main_ai_schedule);
        assertEquals("方程", ((TextView) inRow(schedule, 0, R.id.tv_main_schedule_title)).getText().toString());
        row(schedule, 0).performClick();
        Intent lesson = started(main);
        assertEquals(ScheduleCoursePlayActivity.class.getName(), screen(lesson));
        assertEquals("301", lesson.getStringExtra("exam_id"));
        assertEquals("503", lesson.getStringExtra("tag_id"));
        assertEquals("1021", lesson.getStringExtra("course_resource_id"));

        RecyclerView practice = main.findViewById(R.id.rv_main_error_exercise);
        inRow(practice, 0, R.id.tv_main_schedule_go).performClick();
        Intent exam = started(main);
        assertEquals(EnglishExamActivity.class.getName(), screen(exam));
        assertEquals("202", exam.getStringExtra("exam_id"));
        assertEquals("方程", exam.getStringExtra("exam_cate"));

        main.findViewById(R.id.img_ai_server).performClick();
        Intent chat = started(main);
        assertEquals(MessageList2Activity.class.getName(), screen(chat));
        assertEquals(1, chat.getIntExtra("activeStatus", 0));
    }
}
