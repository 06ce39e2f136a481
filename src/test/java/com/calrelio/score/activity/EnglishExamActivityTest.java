/*
 * Checks the practice exam end to end. answer opens EnglishExamActivity as the course screen does,
 * taps an option per question and submits. The result intent carries ExamResultData into
 * ShowExamResultActivity, whose grid opens AnalysisExamResultActivity. Also covered are the
 * wrong-only filter on the result grid and the exam screen's wrong-question mode, which lists the
 * last stored wrong questions or shows an empty hint.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.mvp.ExamResultData;
import com.google.gson.JsonArray;

import backend.BackendServer;

import org.junit.Test;

/** Job 35: course practice exam (and wrong-question review), result, analysis. */
public class EnglishExamActivityTest extends ExamTestBase {
    private static final int OPTIONS = R.id.recyclerView_subject_content, GRID = R.id.recyclerView_exam_result;

    /** Opens the exam as the course screen does, taps options (positions) per question and submits. */
    private static Intent answer(String exam, int[]... answers) {
        EnglishExamActivity screen = open(EnglishExamActivity.class, "exam_id", exam, "exam_cate", "有理数专题");
        for (int[] a : answers) {
            // Next is disabled until an option is tapped, and this is checked before every
            // question. After the last question the screen finishes and starts the result screen.
            assertFalse(screen.findViewById(R.id.tv_exam_next_question).isEnabled());
            tap(screen, OPTIONS, a);
            click(screen, R.id.tv_exam_next_question);
        }
        assertTrue(screen.isFinishing());
        return started(screen, ShowExamResultActivity.class);
    }

    private static ExamResultData data(Intent toResult) {
        return (ExamResultData) toResult.getSerializableExtra("exam_result_data");
    }

    @Test
    public void practiceExamIsSubmittedAndItsResultAndAnalysisShown() {
        // Position 1, that is B, is chosen for both questions. That is wrong for the first and
        // right for the second, so the score is 50 and the wrong ids are 4101.
        Intent toResult = answer("201", new int[]{1}, new int[]{1});
        assertEquals("4101", data(toResult).getWrongIDs());
        assertEquals("50", data(toResult).getExamScore());

        ShowExamResultActivity result = open(ShowExamResultActivity.class, toResult);
        JsonArray stored = BackendServer.state().getAsJsonArray("exam_results");
        // The result screen stores the submission, and the newest entry of exam_results is the one
        // read.
        assertEquals("4101", stored.get(stored.size() - 1).getAsJsonObject().get("wrongIDs").getAsString());
        assertEquals("你超过了0%的同学", text(result, R.id.tv_exam_result_surpass));
        assertEquals("共2题 对1题 错1题", text(result, R.id.tv_exam_result_status));
        tap(result, GRID, 0);

        AnalysisExamResultActivity analysis = open(AnalysisExamResultActivity.class, started(result, AnalysisExamResultActivity.class));
        RecyclerView options = analysis.findViewById(R.id.rl_analysis_selection);
        assertEquals("A.左侧", text(inRow(options, 0, R.id.tv_exam_selection_title)));
        // The correct option A is outlined green on the analysis screen, even though the answer
        // given was B.
        assertEquals(R.drawable.shape_rec_green01c4_stroke_corner9, picture(inRow(options, 0, R.id.linear_option)));
        assertEquals("正确答案：A    你的作答：回答错误", text(analysis, R.id.tv_analysis_you_wrong_answer));
        click(analysis, R.id.tv_analysis_next_question);
        assertEquals("正确答案：B    你的作答：回答正确", text(analysis, R.id.tv_analysis_you_wrong_answer));
        // On the last question the next button is GONE.
        assertEquals(View.GONE, shown(analysis, R.id.tv_analysis_next_question));
    }

    @Test
    public void wrongOnlyFilterOpensTheAnalysisAtTheTappedQuestion() {
        // Answering A twice leaves only question 2 wrong.
        ShowExamResultActivity result = open(ShowExamResultActivity.class, answer("201", new int[]{0}, new int[]{0}));
        ((CheckBox) result.findViewById(R.id.ck_exam_result_check)).setChecked(true);
        // With the filter on, grid row 0 is question 2. It opens the analysis at exam_pos 1, its
        // position in the full exam.
        assertEquals("2", text(inRow(result.findViewById(GRID), 0, R.id.tv_exam_result_number)));
        tap(result, GRID, 0);
        assertEquals(1, started(result, AnalysisExamResultActivity.class).getIntExtra("exam_pos", -1));
    }

    @Test
    public void wrongQuestionReviewShowsTheLastWrongOnesOrAnEmptyHint() {
        // No exam has been submitted yet, so there are no wrong questions: the empty hint shows
        // and next is hidden.
        EnglishExamActivity none = open(EnglishExamActivity.class, "exam_id", "201", "wrong", true);
        assertEquals(View.VISIBLE, shown(none, R.id.fl_mistake_store_empty));
        assertEquals(View.GONE, shown(none, R.id.tv_exam_next_question));
        open(ShowExamResultActivity.class, answer("201", new int[]{0}, new int[]{0}));
        EnglishExamActivity review = open(EnglishExamActivity.class, "exam_id", "201", "wrong", true);
        assertEquals("错题库", text(review, R.id.tv_exam_subject_title));
        // The run just submitted left one wrong question, so the count reads /1.
        assertEquals("/1", text(review, R.id.tv_exam_subject_count));
        assertEquals("B.5", text(inRow(review.findViewById(OPTIONS), 1, R.id.tv_exam_selection_title)));
    }
}
