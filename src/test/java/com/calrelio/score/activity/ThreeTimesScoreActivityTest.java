package com.calrelio.score.activity;

import static com.calrelio.score.activity.ExamFlow.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.calrelio.score.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 33: enter the recent scores before a test paper. */
@RunWith(RobolectricTestRunner.class)
public class ThreeTimesScoreActivityTest {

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
    public void aScoreIsRequiredThenItIsStoredAndThePaperOpens() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ThreeTimesScoreActivity.class)
                .putExtra("subjectID", "1").putExtra("exam_id", "301");
        ThreeTimesScoreActivity screen = Robolectric.buildActivity(ThreeTimesScoreActivity.class, start).setup().get();
        screen.findViewById(R.id.tv_go_test_paper).performClick();
        assertEquals("请至少输入一次考试分数", ShadowToast.getTextOfLatestToast());
        JsonArray scores = BackendServer.state().getAsJsonArray("scores");
        assertEquals(0, scores.size());

        ((EditText) screen.findViewById(R.id.edit_three_score2)).setText(" 95 ");
        screen.findViewById(R.id.tv_go_test_paper).performClick();
        waitFor(() -> scores.size() == 1);
        JsonObject stored = scores.get(0).getAsJsonObject();
        assertEquals("1", stored.get("subject_id").getAsString());
        assertEquals("95", stored.get("scores").getAsString());
        waitFor(ExamFlow::idle);
        Intent paper = started(screen);
        assertEquals(TestExamActivity.class.getName(), screen(paper));
        assertEquals("301", paper.getStringExtra("exam_id"));
    }
}
