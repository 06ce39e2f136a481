package com.calrelio.score.activity;

import static com.calrelio.score.activity.ExamFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.mvp.TestExamResultData;
import com.calrelio.score.utils.Tools;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 34: take a test paper, submit, result with tags, analysis. */
@RunWith(RobolectricTestRunner.class)
public class TestExamActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Before
    public void reset() {
        BackendServer.reset();
        signIn(false);
    }

    private static TestExamActivity open(String exam) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TestExamActivity.class).putExtra("exam_id", exam);
        TestExamActivity screen = Robolectric.buildActivity(TestExamActivity.class, start).setup().get();
        RecyclerView options = screen.findViewById(R.id.recyclerView_subject_content);
        waitFor(() -> options.getAdapter().getItemCount() > 0);
        return screen;
    }

    /** Taps the options (by position) of the question shown. */
    private static void tap(TestExamActivity screen, int... positions) {
        RecyclerView options = screen.findViewById(R.id.recyclerView_subject_content);
        for (int p : positions) row(options, p).performClick();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Set<String> ids(String joined) {
        return joined.isEmpty() ? Collections.emptySet() : new HashSet<>(Arrays.asList(joined.split(",")));
    }

    private static TestExamResultData submitted(TestExamActivity screen, Intent[] intent) {
        intent[0] = started(screen);
        assertEquals(ShowTesPaperResultActivity.class.getName(), screen(intent[0]));
        assertTrue(screen.isFinishing());
        return (TestExamResultData) intent[0].getSerializableExtra("exam_result_data");
    }

    @Test
    public void answeredPaperIsSubmittedAndItsResultAndAnalysisShown() {
        TestExamActivity exam = open("301");
        RecyclerView options = exam.findViewById(R.id.recyclerView_subject_content);
        assertEquals("B.3", ((TextView) inRow(options, 1, R.id.tv_exam_selection_title)).getText().toString());
        tap(exam, 1);
        exam.findViewById(R.id.tv_exam_next_question).performClick();
        tap(exam, 0, 2);
        exam.findViewById(R.id.tv_exam_next_question).performClick();
        tap(exam, 0);
        exam.findViewById(R.id.tv_exam_next_question).performClick();
        Intent[] toResult = new Intent[1];
        TestExamResultData data = submitted(exam, toResult);
        assertEquals(ids("4001,4002"), ids(data.getRightIDs()));
        assertEquals("4003", data.getWrongIDs());

        ShowTesPaperResultActivity result = Robolectric.buildActivity(ShowTesPaperResultActivity.class, toResult[0]).setup().get();
        RecyclerView unknown = result.findViewById(R.id.rv_test_unknown_material), known = result.findViewById(R.id.rv_test_understand_material);
        RecyclerView grid = result.findViewById(R.id.rv_test_result);
        waitFor(() -> unknown.getAdapter().getItemCount() == 1 && grid.getAdapter().getItemCount() == 3);
        assertEquals("方程", ((TextView) inRow(unknown, 0, R.id.textView95)).getText().toString());
        assertEquals(2, known.getAdapter().getItemCount());
        TextView third = inRow(grid, 2, R.id.tv_exam_result_number);
        assertEquals("3", third.getText().toString());
        assertEquals(0xFFF92A34, third.getCurrentTextColor());
        assertEquals(0xFF3AAD6A, ((TextView) inRow(grid, 0, R.id.tv_exam_result_number)).getCurrentTextColor());
        JsonObject stored = BackendServer.state().getAsJsonArray("test_results").get(1).getAsJsonObject();
        assertEquals("1", stored.get("userid").getAsString());
        assertEquals("4003", stored.get("wrongIDs").getAsString());

        result.findViewById(R.id.tv_go_testPaper_analy).performClick();
        Intent toAnalysis = started(result);
        assertEquals(AnalysisTestResultActivity.class.getName(), screen(toAnalysis));
        AnalysisTestResultActivity analysis = Robolectric.buildActivity(AnalysisTestResultActivity.class, toAnalysis).setup().get();
        RecyclerView marked = analysis.findViewById(R.id.rl_analysis_selection);
        waitFor(() -> marked.getAdapter().getItemCount() == 4);
        assertEquals("1", text(analysis, R.id.tv_analysis_current));
        assertEquals("/3", text(analysis, R.id.tv_analysis_all_count));
        assertEquals("A.-3", ((TextView) inRow(marked, 0, R.id.tv_exam_selection_title)).getText().toString());

        result.findViewById(R.id.tv_back_to_main_ai).performClick();
        assertEquals("301", Tools.getInstance().getCurrentExamID());
        assertTrue(Tools.getInstance().isBackFromTestResult());
        assertTrue(result.isFinishing());
    }

    @Test
    public void answersAreKeptPerQuestionAndMarkedAsSingleOrMultipleChoice() {
        TestExamActivity exam = open("301");
        View next = exam.findViewById(R.id.tv_exam_next_question), previous = exam.findViewById(R.id.tv_exam_last_question);
        RecyclerView options = exam.findViewById(R.id.recyclerView_subject_content);
        assertFalse(next.isEnabled());
        assertEquals(View.GONE, previous.getVisibility());
        tap(exam, 0, 1);  // single choice: the later tap replaces the first
        assertEquals(R.drawable.icon_gray_unchecked39, icon(row(options, 0), R.id.img_exam_selection));
        assertEquals(R.drawable.icon_green_checked39, icon(row(options, 1), R.id.img_exam_selection));
        next.performClick();
        assertEquals("多选题", text(exam, R.id.tv_exam_subject_type));
        assertEquals("2", text(exam, R.id.tv_exam_subject_cur));
        assertFalse(next.isEnabled());
        tap(exam, 2, 1, 0, 1);  // multiple choice: C, B, A, B again leaves "CA"
        next.performClick();
        assertEquals("交卷", text(exam, R.id.tv_exam_next_question));
        previous.performClick();  // back on question 2: its choices and the enabled next are restored
        assertEquals("下一题", text(exam, R.id.tv_exam_next_question));
        assertTrue(next.isEnabled());
        assertEquals(R.drawable.icon_green_checked39, icon(row(options, 2), R.id.img_exam_selection));
        assertEquals(R.drawable.icon_gray_unchecked39, icon(row(options, 1), R.id.img_exam_selection));
        next.performClick();
        tap(exam, 3);
        next.performClick();
        TestExamResultData data = submitted(exam, new Intent[1]);
        assertEquals(ids("4001,4002"), ids(data.getRightIDs()));
        assertEquals("4003", data.getWrongIDs());
        assertEquals("0", data.getExamScore());
        Map<String, com.calrelio.score.mvp.YourSelectionBean> answers = data.getWrongIDMap();
        assertEquals("B", answers.get("4001").getYourSingleAnswer());
        assertEquals("CA", answers.get("4002").getYourMultiAnswer());
        assertEquals("D", answers.get("4003").getYourSingleAnswer());
    }

    @Test
    public void aSingleAudioQuestionPlaysPausesAndSubmitsAtOnce() {
        Uri audio = Uri.parse("http://127.0.0.1:" + BackendServer.port() + "/oss/score-app/audio/q4005.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), audio,
                Collections.singletonMap("Referer", "https://www.100eo.com")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        TestExamActivity exam = open("303");
        assertEquals("交卷", text(exam, R.id.tv_exam_next_question));
        View player = exam.findViewById(R.id.linearLayout6);
        assertEquals(View.VISIBLE, player.getVisibility());
        exam.findViewById(R.id.img_exam_listen_play).performClick();
        assertEquals(R.drawable.icon_exam_listen_pause, icon(player, R.id.img_exam_listen_play));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, exam.findViewById(R.id.pb_audio_loading).getVisibility());
        exam.findViewById(R.id.img_exam_listen_play).performClick();
        assertEquals(R.drawable.icon_exam_listen_play, icon(player, R.id.img_exam_listen_play));
        exam.findViewById(R.id.img_exam_listen_play).performClick();
        assertEquals(R.drawable.icon_exam_listen_pause, icon(player, R.id.img_exam_listen_play));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));  // played to the end
        assertEquals(R.drawable.icon_exam_listen_play, icon(player, R.id.img_exam_listen_play));

        tap(exam, 1);
        exam.findViewById(R.id.tv_exam_next_question).performClick();
        TestExamResultData data = submitted(exam, new Intent[1]);
        assertEquals("4005", data.getRightIDs());
        assertEquals("", data.getWrongIDs());
    }

    @Test
    public void analysisMarksTheRightOptionsAndTheWrongChoiceAndPages() {
        TestExamActivity exam = open("301");
        tap(exam, 1);
        exam.findViewById(R.id.tv_exam_next_question).performClick();
        tap(exam, 0, 1);
        exam.findViewById(R.id.tv_exam_next_question).performClick();
        tap(exam, 0);
        exam.findViewById(R.id.tv_exam_next_question).performClick();
        Intent[] toResult = new Intent[1];
        TestExamResultData data = submitted(exam, toResult);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AnalysisTestResultActivity.class)
                .putExtra("examResultData", data).putExtra("exam_pos", 1);
        AnalysisTestResultActivity analysis = Robolectric.buildActivity(AnalysisTestResultActivity.class, start).setup().get();
        RecyclerView marked = analysis.findViewById(R.id.rl_analysis_selection);
        waitFor(() -> marked.getAdapter().getItemCount() == 4);
        assertEquals("2", text(analysis, R.id.tv_analysis_current));
        assertEquals("AC", text(analysis, R.id.tv_analysis_you_wrong_answer));
        assertEquals(R.drawable.shape_rec_green01c4_stroke_corner9, background(marked, 2));
        assertEquals(R.drawable.shape_rec_redf92a_stroke_corner9, background(marked, 1));
        assertEquals(R.drawable.shape_rec_stoke_graye2e3_corner9, background(marked, 3));
        View previous = analysis.findViewById(R.id.tv_analysis_last_question), next = analysis.findViewById(R.id.tv_analysis_next_question);
        next.performClick();
        assertEquals("3", text(analysis, R.id.tv_analysis_current));
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(R.drawable.shape_rec_redf92a_stroke_corner9, background(marked, 0));
        previous.performClick();
        previous.performClick();
        assertEquals("1", text(analysis, R.id.tv_analysis_current));
        assertEquals(View.GONE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(R.drawable.shape_rec_green01c4_stroke_corner9, background(marked, 1));
    }

    private static int background(RecyclerView list, int position) {
        return shadowOf(inRow(list, position, R.id.linear_option).getBackground()).getCreatedFromResId();
    }
}
