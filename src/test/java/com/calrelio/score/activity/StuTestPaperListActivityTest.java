/*
 * Checks which screen a paper's go button opens, depending on the extras subjectID, isSubmit3Times
 * and testType and on the papers already tested. Untested papers with isSubmit3Times 0 open
 * ThreeTimesScoreActivity first. With isSubmit3Times 1, a paper either opens TestExamActivity
 * directly or is refused as already tested. With testType 1, only tested papers are listed, and
 * picking one hands it back to the AI tab.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.utils.Tools;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 32: the test paper list. */
public class StuTestPaperListActivityTest extends ExamTestBase {

    private static StuTestPaperListActivity papers(String subject, int isSubmit3Times, int testType) {
        return open(StuTestPaperListActivity.class, "subjectID", subject, "subjectName", "数学",
                "isSubmit3Times", isSubmit3Times, "testType", testType);
    }

    private static void go(StuTestPaperListActivity screen, int position) {
        inRow(screen.findViewById(R.id.rv_test_paper_list), position, R.id.tv_test_paper_go).performClick();
    }

    @Test
    public void aPaperOfTheSubjectOpensTheThreeScoresFirst() {
        StuTestPaperListActivity screen = papers("1", 0, 0);
        assertEquals("数学测试题", text(screen, R.id.tv_test_paper_title));
        assertEquals("数学进阶测试", text(inRow(screen.findViewById(R.id.rv_test_paper_list), 1, R.id.tv_test_paper_name)));
        go(screen, 0);
        Intent next = started(screen, ThreeTimesScoreActivity.class);
        assertEquals("1", next.getStringExtra("subjectID"));
        // Exam 301 is the first row's paper, the one whose go button was tapped.
        assertEquals("301", next.getStringExtra("exam_id"));
    }

    @Test
    public void aTestedPaperOpensAgainOnlyWhenRepeatableAndGivenScoresSkipToThePaper() {
        tested("301", "4003", "4001,4002");
        tested("302", "4004", "");
        StuTestPaperListActivity screen = papers("1", 1, 0);
        go(screen, 0);
        // Both papers are marked tested, yet 301 is refused with a toast while 302 opens, so the
        // refusal depends on each paper's tested record, not on being tested alone.
        assertEquals("已做过测试", ShadowToast.getTextOfLatestToast());
        started(screen, null);
        go(screen, 1);
        assertEquals("302", started(screen, TestExamActivity.class).getStringExtra("exam_id"));
        assertEquals(View.GONE, shown(screen, R.id.textView93));
        assertEquals(View.VISIBLE, shown(papers("9", 1, 0), R.id.textView93));
    }

    @Test
    public void switchModeListsTestedPapersAndChoosingOneReturnsToTheAiTab() {
        tested("302", "4004", "");
        StuTestPaperListActivity screen = papers("1", 0, 1);
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_test_paper_list)).getAdapter().getItemCount());
        go(screen, 0);
        // Choosing a tested paper stores its exam id and sets the back-from-result flag before the
        // screen finishes.
        assertEquals("302", Tools.getInstance().getCurrentExamID());
        assertTrue(Tools.getInstance().isBackFromTestResult());
        assertTrue(screen.isFinishing());
    }
}
