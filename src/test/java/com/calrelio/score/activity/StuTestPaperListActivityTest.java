package com.calrelio.score.activity;

import static com.calrelio.score.activity.ExamFlow.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.calrelio.score.utils.Tools;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 32: the test paper list. */
@RunWith(RobolectricTestRunner.class)
public class StuTestPaperListActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Before
    public void reset() {
        BackendServer.reset();
        signIn(false);
    }

    private static StuTestPaperListActivity open(String subject, int isSubmit3Times, int testType) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StuTestPaperListActivity.class)
                .putExtra("subjectID", subject).putExtra("subjectName", "数学")
                .putExtra("isSubmit3Times", isSubmit3Times).putExtra("testType", testType);
        StuTestPaperListActivity list = Robolectric.buildActivity(StuTestPaperListActivity.class, start).setup().get();
        waitFor(ExamFlow::idle);
        return list;
    }

    private static void go(StuTestPaperListActivity screen, int position) {
        inRow(screen.findViewById(R.id.rv_test_paper_list), position, R.id.tv_test_paper_go).performClick();
    }

    @Test
    public void aPaperOfTheSubjectOpensTheThreeScoresFirst() {
        StuTestPaperListActivity screen = open("1", 0, 0);
        RecyclerView list = screen.findViewById(R.id.rv_test_paper_list);
        assertEquals("数学测试题", ((TextView) screen.findViewById(R.id.tv_test_paper_title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("数学进阶测试", ((TextView) inRow(list, 1, R.id.tv_test_paper_name)).getText().toString());
        go(screen, 0);
        Intent next = started(screen);
        assertEquals(ThreeTimesScoreActivity.class.getName(), screen(next));
        assertEquals("1", next.getStringExtra("subjectID"));
        assertEquals("301", next.getStringExtra("exam_id"));
    }

    @Test
    public void aTestedPaperOpensAgainOnlyWhenRepeatableAndScoresGivenSkipToThePaper() {
        tested("1", "301", "4003", "4001,4002");
        tested("1", "302", "4004", "");
        StuTestPaperListActivity screen = open("1", 1, 0);
        go(screen, 0);
        assertEquals("已做过测试", ShadowToast.getTextOfLatestToast());
        assertNull(started(screen));
        go(screen, 1);
        Intent paper = started(screen);
        assertEquals(TestExamActivity.class.getName(), screen(paper));
        assertEquals("302", paper.getStringExtra("exam_id"));

        assertEquals(View.GONE, screen.findViewById(R.id.textView93).getVisibility());
        StuTestPaperListActivity none = open("9", 1, 0);
        assertEquals(View.VISIBLE, none.findViewById(R.id.textView93).getVisibility());
    }

    @Test
    public void switchModeListsTestedPapersAndChoosingOneReturnsToTheAiTab() {
        tested("1", "302", "4004", "");
        StuTestPaperListActivity screen = open("1", 0, 1);
        RecyclerView list = screen.findViewById(R.id.rv_test_paper_list);
        assertEquals("切换测试试题", ((TextView) screen.findViewById(R.id.tv_test_paper_title)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("查看结果", ((TextView) inRow(list, 0, R.id.tv_test_paper_go)).getText().toString());
        go(screen, 0);
        assertEquals("302", Tools.getInstance().getCurrentExamID());
        assertTrue(Tools.getInstance().isBackFromTestResult());
        assertTrue(screen.isFinishing());
        assertNull(started(screen));
    }
}
