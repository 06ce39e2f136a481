/*
 * Tests the AI tab inside MainActivity against results seeded into BackendServer. It covers the
 * review of the current test (score, summary, radar chart, lessons, practice and messages) and the
 * empty state without an active course. It also covers the profile check before a test, and
 * reloading when the subject changes, when the screen returns from a test, or when the subject
 * list shrinks. Data arrives after setup, so each test waits until the tab shows the expected exam
 * name before reading the screen.
 */
package com.calrelio.score.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.activity.*;
import com.calrelio.score.utils.Tools;
import com.github.mikephil.charting.charts.RadarChart;
import com.google.gson.JsonArray;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 30: the AI tab of MainActivity. */
public class AIPageFragmentTest extends ExamTestBase {

    /**
     * Polls until the current-subject label equals the exam name and idle() holds, so later reads
     * see a finished reload.
     */
    private static void await(MainActivity main, String examName) {
        waitFor(() -> examName.equals(text(main, R.id.tv_ai_current_subject)) && idle());
    }

    private static MainActivity main(String examName) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(main, examName);
        return main;
    }

    @Test
    public void showsTheReviewOfTheTestAndOpensLessonsPracticeAndMessages() {
        // The arguments read as exam id, wrong IDs and right IDs; the two right IDs give the score
        // of 2 asserted below.
        tested("301", "4003", "4001,4002");
        MainActivity main = main("数学摸底测试");
        assertEquals("2", text(main, R.id.tv_ai_cur_right_score));
        // The summary names the wrong tag first, then the right tags joined by 、, which matches
        // how BackendServer builds member_wtags and member_rtags.
        assertEquals("方程掌握不足，有理数、整数掌握不错。", text(main, R.id.tv_main_ai_summary));
        RadarChart chart = main.findViewById(R.id.chart);
        assertEquals(1f, chart.getData().getDataSets().get(0).getEntryForIndex(2).getY(), 0);  // wrong count of 方程

        // Tapping the first schedule row opens its lesson with that row's exam, tag and resource
        // ids.
        tap(main, R.id.rv_main_ai_schedule, 0);
        Intent lesson = started(main, ScheduleCoursePlayActivity.class);
        assertEquals("301", lesson.getStringExtra("exam_id"));
        assertEquals("503", lesson.getStringExtra("tag_id"));
        assertEquals("1021", lesson.getStringExtra("course_resource_id"));
        // The practice row opens EnglishExamActivity on practice exam 202, with the wrong tag as
        // its category. BackendServer lists a schedule's practice_exam_id only when that
        // schedule's tag was answered wrong.
        inRow(main.findViewById(R.id.rv_main_error_exercise), 0, R.id.tv_main_schedule_go).performClick();
        Intent exam = started(main, EnglishExamActivity.class);
        assertEquals("202", exam.getStringExtra("exam_id"));
        assertEquals("方程", exam.getStringExtra("exam_cate"));
        click(main, R.id.img_ai_server);
        assertEquals(1, started(main, MessageList2Activity.class).getIntExtra("activeStatus", 0));
    }

    @Test
    public void withoutActiveCourseTheTabShowsItsEmptyHint() {
        // Empties the first user's active courses, so BackendServer's studenttestsubject fails
        // with a 400 and the tab has no exam name to show.
        BackendServer.state().getAsJsonArray("users").get(0).getAsJsonObject().add("active_courses", new JsonArray());
        MainActivity main = main("");
        assertEquals(View.VISIBLE, shown(main, R.id.tv_ai_test_empty));
        assertEquals(View.GONE, shown(main, R.id.nest_ai_result));
        // Changing subject without an active course only shows a toast.
        click(main, R.id.tv_ai_change_subject);
        assertEquals("请激活课程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailedExplanationOpensATagAndPlaysItsLessonInLandscape() {
        // With isdetail set on the first paper, a schedule row expands into child tags instead of
        // opening a lesson.
        BackendServer.state().getAsJsonArray("papers").get(0).getAsJsonObject().addProperty("isdetail", 1);
        tested("301", "4001,4003", "4002");
        MainActivity main = main("数学摸底测试");
        RecyclerView schedule = main.findViewById(R.id.rv_main_ai_schedule);
        row(schedule, 0).performClick();
        RecyclerView children = inRow(schedule, 0, R.id.rv_child_tag);
        assertEquals("1.有理数", text(inRow(children, 0, R.id.tv_child_tag_name)));
        row(children, 0).performClick();
        // A child tag opens ForceLandScapePlayActivity with its own resource id and childPos, its
        // index among the children.
        Intent play = started(main, ForceLandScapePlayActivity.class);
        assertEquals("1012", play.getStringExtra("course_resource_id"));
        assertEquals(0, play.getIntExtra("childPos", -1));
        // Open all expands every schedule row, so row 1 shows its children too.
        click(main, R.id.tv_open_all);
        assertEquals(View.VISIBLE, inRow(schedule, 1, R.id.rv_child_tag).getVisibility());
    }

    @Test
    public void startingATestAsksForTheProfileUntilItIsComplete() {
        signIn(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "数学".equals(text(main, R.id.tv_ai_exam_subject)));
        click(main, R.id.tv_ai_ready_exam);
        // The profile dialog appears after the tap, so the test waits for its confirm button
        // before pressing it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_complete_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_complete_confirm).performClick();
        assertTrue(started(main, PersonInfoActivity.class).getBooleanExtra("request_complete", false));

        signIn(false);  // the parent's phone makes a profile complete: noted, the next tap opens the papers
        click(main, R.id.tv_ai_ready_exam);
        waitFor(() -> Tools.getInstance().getCompleteStuInfo(main));
        started(main, null);
        click(main, R.id.tv_ai_ready_exam);
        Intent papers = started(main, StuTestPaperListActivity.class);
        assertEquals("1", papers.getStringExtra("subjectID"));
        // isSubmit3Times is 0 because BackendServer reports issubsocore 0 for a subject that has
        // no stored scores.
        assertEquals(0, papers.getIntExtra("isSubmit3Times", -1));
    }

    @Test
    public void choosingAnotherSubjectOrComingBackFromATestReloadsTheReview() {
        tested("301", "4003", "4001,4002");
        tested("303", "", "4005");
        tested("302", "4004", "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        await(main, "数学摸底测试");
        click(main, R.id.tv_ai_change_subject);
        // Hands the subject picker's result back by hand, choosing position 1 of the subject list.
        shadowOf(main).receiveResult(started(main, StuChangeTestSubjectActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("curSubjectPos", 1));
        await(main, "英语摸底测试");
        // Exam 303 has one question, and it was answered right, so percent(1, 1) gives 100%.
        assertEquals("100%", text(main, R.id.tv_main_correct_rate));
        click(main, R.id.tv_ai_change_test);
        Intent retest = started(main, StuTestPaperListActivity.class);
        assertEquals("2", retest.getStringExtra("subjectID"));
        assertEquals(1, retest.getIntExtra("testType", 0));

        // Sets what the result screen's back button sets in TestExamActivityTest. The pause and
        // resume that follow must load exam 302 and clear the flag again.
        Tools.getInstance().setCurrentExamID("302");
        Tools.getInstance().setBackFromTestResult(true);
        controller.pause().resume();
        await(main, "数学进阶测试");
        assertFalse(Tools.getInstance().isBackFromTestResult());
    }

    @Test
    public void aShorterSubjectListOnReloadFallsBackToTheFirstSubject() {
        tested("301", "4003", "4001,4002");
        tested("303", "", "4005");
        MainActivity main = main("数学摸底测试");
        click(main, R.id.tv_ai_change_subject);
        shadowOf(main).receiveResult(started(main, StuChangeTestSubjectActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("curSubjectPos", 1));
        await(main, "英语摸底测试");
        // Drops the second subject, the one selected, so the saved position 1 is past the end of
        // the list when the tab reloads.
        BackendServer.state().getAsJsonArray("subjects").remove(1);
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment ai = fm.getFragments().stream().filter(f -> f instanceof AIPageFragment).findFirst().get();
        fm.beginTransaction().detach(ai).commitNow();  // its view is made again, which reloads the subjects
        fm.beginTransaction().attach(ai).commitNow();
        await(main, "数学摸底测试");
        assertEquals("数学", text(main, R.id.tv_ai_exam_subject));
    }
}
