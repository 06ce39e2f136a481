package com.calrelio.score.fragment;

import static com.calrelio.score.activity.ExamFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.activity.EnglishExamActivity;
import com.calrelio.score.activity.ForceLandScapePlayActivity;
import com.calrelio.score.activity.PersonInfoActivity;
import com.calrelio.score.activity.StuChangeTestSubjectActivity;
import com.calrelio.score.activity.StuTestPaperListActivity;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.activity.MainActivity;
import com.calrelio.score.activity.MessageList2Activity;
import com.calrelio.score.activity.ScheduleCoursePlayActivity;
import com.github.mikephil.charting.charts.RadarChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    @Test
    public void withoutActiveCourseOrTestedPaperTheTabShowsItsEmptyHint() {
        BackendServer.state().getAsJsonArray("users").get(0).getAsJsonObject().add("active_courses", new JsonArray());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View empty = main.findViewById(R.id.tv_ai_test_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.nest_ai_result).getVisibility());
        main.findViewById(R.id.tv_ai_change_subject).performClick();
        assertEquals("请激活课程", ShadowToast.getTextOfLatestToast());
        assertNull(started(main));

        // courses activated meanwhile: showing the tab again reloads; no paper tested yet keeps the hint
        BackendServer.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("active_courses").add("101");
        main.findViewById(R.id.rb_main_page).performClick();
        main.findViewById(R.id.rb_main_ai).performClick();
        TextView subject = main.findViewById(R.id.tv_ai_exam_subject);
        waitFor(() -> "数学".equals(subject.getText().toString()) && idle());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nest_ai_result).getVisibility());
    }

    @Test
    public void detailedExplanationOpensATagAndPlaysItsLessonInLandscape() {
        BackendServer.state().getAsJsonArray("papers").get(0).getAsJsonObject().addProperty("isdetail", 1);
        tested("1", "301", "4001,4003", "4002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView schedule = main.findViewById(R.id.rv_main_ai_schedule);
        waitFor(() -> schedule.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, main.findViewById(R.id.tv_go_whole_schedule).getVisibility());
        RecyclerView children = inRow(schedule, 0, R.id.rv_child_tag);
        assertEquals(View.GONE, children.getVisibility());
        row(schedule, 0).performClick();
        children = inRow(schedule, 0, R.id.rv_child_tag);
        assertEquals(View.VISIBLE, children.getVisibility());
        assertEquals("1.有理数", ((TextView) inRow(children, 0, R.id.tv_child_tag_name)).getText().toString());
        row(children, 0).performClick();
        Intent play = started(main);
        assertEquals(ForceLandScapePlayActivity.class.getName(), screen(play));
        assertEquals("301", play.getStringExtra("exam_id"));
        assertEquals("501", play.getStringExtra("tag_id"));
        assertEquals("1012", play.getStringExtra("course_resource_id"));
        assertEquals(0, play.getIntExtra("childPos", -1));

        TextView openAll = main.findViewById(R.id.tv_open_all);
        openAll.performClick();
        assertEquals("全部收起", openAll.getText().toString());
        assertEquals(View.VISIBLE, ((View) inRow(schedule, 1, R.id.rv_child_tag)).getVisibility());
        openAll.performClick();
        assertEquals("全部展开", openAll.getText().toString());
        assertEquals(View.GONE, ((View) inRow(schedule, 0, R.id.rv_child_tag)).getVisibility());
    }

    @Test
    public void startingATestAsksForTheProfileUntilItIsComplete() {
        signIn(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView subject = main.findViewById(R.id.tv_ai_exam_subject);
        waitFor(() -> "数学".equals(subject.getText().toString()));
        main.findViewById(R.id.tv_ai_ready_exam).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_complete_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_complete_confirm).performClick();
        Intent profile = started(main);
        assertEquals(PersonInfoActivity.class.getName(), screen(profile));
        assertTrue(profile.getBooleanExtra("request_complete", false));
        assertFalse(Tools.getInstance().getCompleteStuInfo(main));

        signIn(false);  // a profile with the parent's phone is complete: noted, and the next tap opens the papers
        main.findViewById(R.id.tv_ai_ready_exam).performClick();
        waitFor(() -> Tools.getInstance().getCompleteStuInfo(main));
        assertNull(started(main));
        main.findViewById(R.id.tv_ai_ready_exam).performClick();
        Intent papers = started(main);
        assertEquals(StuTestPaperListActivity.class.getName(), screen(papers));
        assertEquals("1", papers.getStringExtra("subjectID"));
        assertEquals("数学", papers.getStringExtra("subjectName"));
        assertEquals(0, papers.getIntExtra("isSubmit3Times", -1));
    }

    @Test
    public void choosingAnotherSubjectOrComingBackFromATestReloadsTheReview() {
        tested("1", "301", "4003", "4001,4002");
        tested("1", "303", "", "4005");
        tested("1", "302", "4004", "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView current = main.findViewById(R.id.tv_ai_current_subject);
        waitFor(() -> "数学摸底测试".equals(current.getText().toString()));
        main.findViewById(R.id.tv_ai_change_subject).performClick();
        Intent change = started(main);
        assertEquals(StuChangeTestSubjectActivity.class.getName(), screen(change));
        assertEquals(0, change.getIntExtra("curSubjectPos", -1));
        shadowOf(main).receiveResult(change, Activity.RESULT_OK, new Intent().putExtra("curSubjectPos", 1));
        waitFor(() -> "英语摸底测试".equals(current.getText().toString()));
        assertEquals("英语", ((TextView) main.findViewById(R.id.tv_ai_exam_subject)).getText().toString());
        assertEquals("100%", ((TextView) main.findViewById(R.id.tv_main_correct_rate)).getText().toString());

        main.findViewById(R.id.tv_ai_change_test).performClick();
        Intent retest = started(main);
        assertEquals(StuTestPaperListActivity.class.getName(), screen(retest));
        assertEquals("2", retest.getStringExtra("subjectID"));
        assertEquals(1, retest.getIntExtra("testType", 0));

        Tools.getInstance().setCurrentExamID("302");
        Tools.getInstance().setBackFromTestResult(true);
        controller.pause().resume();
        waitFor(() -> "数学进阶测试".equals(current.getText().toString()));
        assertFalse(Tools.getInstance().isBackFromTestResult());
        assertEquals("0%", ((TextView) main.findViewById(R.id.tv_main_correct_rate)).getText().toString());
    }
}
