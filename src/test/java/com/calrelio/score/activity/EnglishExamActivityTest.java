package com.calrelio.score.activity;

import static com.calrelio.score.activity.ExamFlow.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.mvp.ExamResultData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 35: course practice exam (and wrong-question review), result, analysis. */
@RunWith(RobolectricTestRunner.class)
public class EnglishExamActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Before
    public void reset() {
        BackendServer.reset();
        signIn(false);
    }

    private static EnglishExamActivity open(String exam, boolean wrong) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EnglishExamActivity.class)
                .putExtra("exam_id", exam).putExtra("exam_cate", "有理数专题");
        if (wrong) start.putExtra("wrong", true);
        EnglishExamActivity screen = Robolectric.buildActivity(EnglishExamActivity.class, start).setup().get();
        waitFor(ExamFlow::idle);
        return screen;
    }

    private static void tap(Activity screen, int... positions) {
        RecyclerView options = screen.findViewById(R.id.recyclerView_subject_content);
        for (int p : positions) row(options, p).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Answers the two questions of exam 201 (answers A, B) and returns the result screen's intent. */
    private static Intent answer201(int first, int second) {
        EnglishExamActivity exam = open("201", false);
        View next = exam.findViewById(R.id.tv_exam_next_question);
        assertFalse(next.isEnabled());
        tap(exam, first);
        next.performClick();
        assertEquals("交卷", text(exam, R.id.tv_exam_next_question));
        tap(exam, second);
        next.performClick();
        Intent toResult = started(exam);
        assertEquals(ShowExamResultActivity.class.getName(), screen(toResult));
        assertTrue(exam.isFinishing());
        return toResult;
    }

    private static ShowExamResultActivity result(Intent toResult) {
        ShowExamResultActivity result = Robolectric.buildActivity(ShowExamResultActivity.class, toResult).setup().get();
        RecyclerView grid = result.findViewById(R.id.recyclerView_exam_result);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        return result;
    }

    @Test
    public void practiceExamIsSubmittedAndItsResultAndAnalysisShown() {
        Intent toResult = answer201(1, 1);
        ExamResultData data = (ExamResultData) toResult.getSerializableExtra("exam_result_data");
        assertEquals("4101", data.getWrongIDs());
        assertEquals("50", data.getExamScore());
        assertEquals("有理数专题", data.getExam_cate_name());

        ShowExamResultActivity result = result(toResult);
        JsonArray stored = BackendServer.state().getAsJsonArray("exam_results");
        assertEquals("4101", stored.get(stored.size() - 1).getAsJsonObject().get("wrongIDs").getAsString());
        assertEquals("你超过了0%的同学", text(result, R.id.tv_exam_result_surpass));
        assertEquals("共2题 对1题 错1题", text(result, R.id.tv_exam_result_status));
        assertEquals("小明", text(result, R.id.tv_exam_result_name));
        assertEquals("有理数专题", text(result, R.id.tv_exam_result_course));
        RecyclerView grid = result.findViewById(R.id.recyclerView_exam_result);
        row(grid, 0).performClick();
        Intent toAnalysis = started(result);
        assertEquals(AnalysisExamResultActivity.class.getName(), screen(toAnalysis));

        AnalysisExamResultActivity analysis = Robolectric.buildActivity(AnalysisExamResultActivity.class, toAnalysis).setup().get();
        RecyclerView options = analysis.findViewById(R.id.rl_analysis_selection);
        assertEquals("A.左侧", ((TextView) inRow(options, 0, R.id.tv_exam_selection_title)).getText().toString());
        assertEquals("正确答案：A    你的作答：回答错误", text(analysis, R.id.tv_analysis_you_wrong_answer));
        analysis.findViewById(R.id.tv_analysis_next_question).performClick();
        assertEquals("2", text(analysis, R.id.tv_analysis_current));
        assertEquals("正确答案：B    你的作答：回答正确", text(analysis, R.id.tv_analysis_you_wrong_answer));
        assertEquals(View.GONE, analysis.findViewById(R.id.tv_analysis_next_question).getVisibility());
    }

    @Test
    public void wrongOnlyFilterOpensTheAnalysisAtTheTappedQuestion() {
        ShowExamResultActivity result = result(answer201(0, 0));
        ((CheckBox) result.findViewById(R.id.ck_exam_result_check)).setChecked(true);
        RecyclerView grid = result.findViewById(R.id.recyclerView_exam_result);
        assertEquals(1, grid.getAdapter().getItemCount());
        TextView tile = inRow(grid, 0, R.id.tv_exam_result_number);
        assertEquals("2", tile.getText().toString());
        row(grid, 0).performClick();
        Intent toAnalysis = started(result);
        assertEquals(1, toAnalysis.getIntExtra("exam_pos", -1));
        assertEquals(2, ((List<?>) toAnalysis.getSerializableExtra("listData")).size());
        ((CheckBox) result.findViewById(R.id.ck_exam_result_check)).setChecked(false);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void multipleChoiceIsMarkedInAnyLetterOrder() {
        JsonObject q = BackendServer.state().getAsJsonArray("questions").get(7).getAsJsonObject();
        assertEquals("4201", q.get("questionid").getAsString());
        q.addProperty("questionselectnumber", 2);
        q.addProperty("questionanswer", "C B");
        q.addProperty("questionvalue", "10");
        EnglishExamActivity exam = open("202", false);
        tap(exam, 1, 2, 0, 0);
        exam.findViewById(R.id.tv_exam_next_question).performClick();
        ExamResultData data = (ExamResultData) started(exam).getSerializableExtra("exam_result_data");
        assertEquals("", data.getWrongIDs());
        assertEquals("10", data.getExamScore());
    }

    @Test
    public void wrongQuestionReviewShowsOnlyTheLastWrongOnesOrAnEmptyHint() {
        EnglishExamActivity none = open("201", true);
        assertEquals(View.VISIBLE, none.findViewById(R.id.fl_mistake_store_empty).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.tv_exam_next_question).getVisibility());

        result(answer201(0, 0));
        EnglishExamActivity review = open("201", true);
        assertEquals("错题库", text(review, R.id.tv_exam_subject_title));
        assertEquals("/1", text(review, R.id.tv_exam_subject_count));
        assertEquals("交卷", text(review, R.id.tv_exam_next_question));
        assertEquals("B.5", ((TextView) inRow(review.findViewById(R.id.recyclerView_subject_content), 1,
                R.id.tv_exam_selection_title)).getText().toString());
    }
}
