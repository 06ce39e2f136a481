/*
 * Takes test papers on TestExamActivity against the in-process BackendServer and follows the
 * answers through to the result and analysis screens. Each answer is a list of option positions
 * tapped on one question, and the last "next" tap submits. The graded TestExamResultData travels
 * to the result screen as an intent extra. Further tests check per-question answer keeping, single
 * versus multiple choice, image options in a recycled row, shared Volley workers and an audio
 * question.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.calrelio.score.R;
import com.calrelio.score.adapter.ExamQuestionContentItemAdapter;
import com.calrelio.score.mvp.QuestionSelection;
import com.calrelio.score.mvp.TestExamResultData;
import com.calrelio.score.utils.Tools;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 34: take a test paper, submit, result with tags, analysis. */
public class TestExamActivityTest extends ExamTestBase {
    /**
     * OPTIONS is the option list of the current question. NEXT moves to the next question, and on
     * the last question it submits; its text then reads 交卷, as the second test checks.
     */
    private static final int OPTIONS = R.id.recyclerView_subject_content, NEXT = R.id.tv_exam_next_question;

    /** Taps the options of each question in turn (positions), then next / submit. */
    private static Intent answer(TestExamActivity screen, int[]... answers) {
        // Each array holds the option positions tapped for one question, in order. The NEXT click
        // after the last array is the submit.
        for (int[] a : answers) {
            tap(screen, OPTIONS, a);
            click(screen, NEXT);
        }
        // Submitting must finish the exam screen. The intent it started for
        // ShowTesPaperResultActivity is returned so that callers can read the graded data or open
        // the result screen with it.
        assertTrue(screen.isFinishing());
        return started(screen, ShowTesPaperResultActivity.class);
    }

    private static TestExamResultData data(Intent toResult) {
        // The result screen receives the graded paper as a Serializable extra under
        // exam_result_data.
        return (TestExamResultData) toResult.getSerializableExtra("exam_result_data");
    }

    /**
     * Returns the drawable of an option row's linear_option, which the analysis screen uses to
     * mark right, wrongly chosen and untouched options.
     */
    private static int mark(RecyclerView list, int position) {
        return picture(inRow(list, position, R.id.linear_option));
    }

    @Test
    public void answeredPaperIsSubmittedAndItsResultTagsAndAnalysisShown() {
        // Paper 301 is answered B, then A and B, then A, and the third NEXT submits. The wrong IDs
        // are compared as a set because their order in the comma-separated string is not asserted.
        Intent toResult = answer(open(TestExamActivity.class, "exam_id", "301"), new int[]{1}, new int[]{0, 1}, new int[]{0});
        assertEquals(Set.of("4002", "4003"), Set.of(data(toResult).getWrongIDs().split(",")));

        ShowTesPaperResultActivity result = open(ShowTesPaperResultActivity.class, toResult);
        // BackendServer appends every submitted result to test_results, and the entry read here
        // must list 4001 as its right ID.
        assertEquals("4001", BackendServer.state().getAsJsonArray("test_results").get(1).getAsJsonObject().get("rightIDs").getAsString());
        // Wrong tags fill rv_test_unknown_material and right tags fill
        // rv_test_understand_material. BackendServer's tags() drops a right tag that is also
        // wrong, so a tag shows in only one list.
        assertEquals("整数", text(inRow(result.findViewById(R.id.rv_test_unknown_material), 0, R.id.textView95)));
        assertEquals("有理数", text(inRow(result.findViewById(R.id.rv_test_understand_material), 0, R.id.textView95)));
        assertEquals(0xFFF92A34, ((TextView) inRow(result.findViewById(R.id.rv_test_result), 2, R.id.tv_exam_result_number)).getCurrentTextColor());

        click(result, R.id.tv_go_testPaper_analy);
        // The analysis screen is opened with the very intent the result screen started, so it sees
        // the same extras.
        AnalysisTestResultActivity analysis = open(AnalysisTestResultActivity.class, started(result, AnalysisTestResultActivity.class));
        RecyclerView marked = analysis.findViewById(R.id.rl_analysis_selection);
        assertEquals("A.-3", text(inRow(marked, 0, R.id.tv_exam_selection_title)));
        click(analysis, R.id.tv_analysis_next_question);
        assertEquals("AC", text(analysis, R.id.tv_analysis_you_wrong_answer));
        // On question 2, C was not chosen and is framed green, B was chosen and is framed red, and
        // D was neither and is framed gray.
        assertEquals(R.drawable.shape_rec_green01c4_stroke_corner9, mark(marked, 2));
        assertEquals(R.drawable.shape_rec_redf92a_stroke_corner9, mark(marked, 1));  // chosen A, B
        assertEquals(R.drawable.shape_rec_stoke_graye2e3_corner9, mark(marked, 3));
        click(analysis, R.id.tv_analysis_next_question);
        // On the last question the next button is gone; the previous button then steps back to
        // question 2.
        assertEquals(View.GONE, shown(analysis, R.id.tv_analysis_next_question));
        click(analysis, R.id.tv_analysis_last_question);
        assertEquals("2", text(analysis, R.id.tv_analysis_current));

        // Going back records the exam just taken and a back-from-result flag in the Tools
        // singleton. The AI tab reads both when it resumes, as AIPageFragmentTest shows.
        click(result, R.id.tv_back_to_main_ai);
        assertEquals("301", Tools.getInstance().getCurrentExamID());
        assertTrue(Tools.getInstance().isBackFromTestResult());
        assertTrue(result.isFinishing());
    }

    @Test
    public void answersAreKeptPerQuestionAndMarkedAsSingleOrMultipleChoice() {
        TestExamActivity exam = open(TestExamActivity.class, "exam_id", "301");
        View next = exam.findViewById(NEXT);
        // Next stays disabled until the current question has an answer, and it is disabled again
        // on reaching a new unanswered question.
        assertFalse(next.isEnabled());
        tap(exam, OPTIONS, 0, 1);  // single choice: the later tap replaces the first
        assertEquals(R.drawable.icon_gray_unchecked39, picture(inRow(exam.findViewById(OPTIONS), 0, R.id.img_exam_selection)));
        next.performClick();
        assertFalse(next.isEnabled());
        tap(exam, OPTIONS, 2, 1, 0, 1);  // multiple choice: C, B, A, B again leaves "CA"
        next.performClick();
        // On the last question the next button reads 交卷 instead of 下一题.
        assertEquals("交卷", text(exam, NEXT));
        click(exam, R.id.tv_exam_last_question);  // question 2 again: its choices and next are restored
        assertEquals("下一题", text(exam, NEXT));
        assertTrue(next.isEnabled());
        assertEquals(R.drawable.icon_green_checked39, picture(inRow(exam.findViewById(OPTIONS), 2, R.id.img_exam_selection)));
        next.performClick();
        // With B on question 1, C then A on question 2, and D on question 3, questions 4001 and
        // 4002 are right and 4003 is wrong. The multiple answer keeps the tap order, CA, and is
        // not sorted.
        TestExamResultData data = data(answer(exam, new int[]{3}));
        assertEquals(Set.of("4001", "4002"), Set.of(data.getRightIDs().split(",")));
        assertEquals("4003", data.getWrongIDs());
        assertEquals("CA", data.getWrongIDMap().get("4002").getYourMultiAnswer());
    }

    @Test
    public void aMultipleChoiceClearedAndCheckedAgainIsGradedAsChecked() {
        // question 2: A, A again (nothing checked), then C and A
        TestExamResultData data = data(answer(open(TestExamActivity.class, "exam_id", "301"), new int[]{1}, new int[]{0, 0, 2, 0}, new int[]{0}));
        // Tapping A twice leaves it unchecked, so the kept answer is C then A. It must be graded
        // right, like the plain CA of the test above.
        assertEquals("CA", data.getWrongIDMap().get("4002").getYourMultiAnswer());
        assertTrue(data.getRightIDs(), Set.of(data.getRightIDs().split(",")).contains("4002"));
    }

    @Test
    public void aRecycledImageOptionShowsNoImageOfTheOptionBefore() {
        TestExamActivity exam = open(TestExamActivity.class, "exam_id", "301");
        String oss = "http://127.0.0.1:" + BackendServer.port() + "/oss/score-app/static/";
        // Builds the adapter directly over two picture options. Each option's text holds a title,
        // then ===, then an image URL under BackendServer's OSS path.
        ExamQuestionContentItemAdapter adapter = new ExamQuestionContentItemAdapter(exam, List.of(
                new QuestionSelection("A===" + oss + "xb801a.png", "A", false), new QuestionSelection("B===" + oss + "xb801b.png", "B", false)), null);
        ExamQuestionContentItemAdapter.ViewHolder holder = adapter.createViewHolder(exam.findViewById(OPTIONS), 0);
        adapter.bindViewHolder(holder, 0);
        // The image arrives later than the bind, so the test polls until a drawable is set.
        waitFor(() -> holder.img_exam_selection_content.getDrawable() != null);
        Drawable first = holder.img_exam_selection_content.getDrawable();
        assertNotNull(first);
        // Rebinding the same holder to option B must drop A's drawable at once, before B's own
        // image arrives, so a recycled row never shows the previous option's picture.
        adapter.bindViewHolder(holder, 1);
        assertNotSame(first, holder.img_exam_selection_content.getDrawable());
        waitFor(() -> holder.img_exam_selection_content.getDrawable() != null);
        // The title is the text before ===, shown as "B. " with a trailing space.
        assertEquals("B. ", text(holder.tv_exam_selection_title));
        assertTrue(holder.img_exam_selection_content.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void examScreensShareTheirImageWorkers() {
        open(TestExamActivity.class, "exam_id", "301");
        // Counts the live Volley workers after the first exam screen; opening two more screens,
        // one of them EnglishExamActivity, must not add any.
        long workers = imageWorkers();
        open(TestExamActivity.class, "exam_id", "302");
        open(EnglishExamActivity.class, "exam_id", "202");
        assertEquals(workers, imageWorkers());
    }

    /**
     * Counts every live thread in the JVM that is a Volley NetworkDispatcher, the worker thread a
     * Volley RequestQueue starts.
     */
    private static long imageWorkers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void aSingleAudioQuestionPlaysPausesAndIsSubmittedAtOnce() {
        Uri audio = Uri.parse("http://127.0.0.1:" + BackendServer.port() + "/oss/score-app/audio/q4005.mp3");
        // Registers a 3000 ms track for the audio URL. The DataSource key includes the Referer
        // header, so ShadowMediaPlayer only knows the track if the player sends that same header.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), audio,
                Map.of("Referer", "https://www.100eo.com")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        TestExamActivity exam = open(TestExamActivity.class, "exam_id", "303");
        // Paper 303 has a single question, so NEXT already reads 交卷.
        assertEquals("交卷", text(exam, NEXT));
        View play = exam.findViewById(R.id.img_exam_listen_play);
        play.performClick();
        // Advances the main looper's clock by half a second of playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        play.performClick();  // pause
        assertEquals(R.drawable.icon_exam_listen_play, picture(play));
        play.performClick();  // resume
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));  // played to the end
        // After the 3000 ms track has played out, the button shows the play icon again.
        assertEquals(R.drawable.icon_exam_listen_play, picture(play));
        // Option B is the right answer to question 4005.
        assertEquals("4005", data(answer(exam, new int[]{1})).getRightIDs());
    }

    @Test
    public void submittingWhileAudioPlaysStopsItsProgressTicks() throws InterruptedException {
        Uri audio = Uri.parse("http://127.0.0.1:" + BackendServer.port() + "/oss/score-app/audio/q4005.mp3");
        // A 60-second track is still playing when the paper is submitted.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), audio,
                Map.of("Referer", "https://www.100eo.com")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        TestExamActivity exam = open(TestExamActivity.class, "exam_id", "303");
        click(exam, R.id.img_exam_listen_play);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        answer(exam, new int[]{1});
        // The real sleeps give any background ticker time to post, and idle() runs whatever
        // reached the main looper. After that, no message with what == 1 may remain queued on the
        // exam's handler.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1200);
        assertFalse(exam.handler.hasMessages(1));
    }
}
