/*
 * Checks the recent-scores screen against the in-process BackendServer. A submit with every field
 * empty only shows a toast. Filled fields are posted to submit3timesscore, which stores one record
 * per submit in the scores array, and then the test paper for the given exam opens.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.calrelio.score.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 33: enter recent scores before a test paper. */
public class ThreeTimesScoreActivityTest extends ExamTestBase {

    @Test
    public void aScoreIsRequiredThenItIsStoredAndThePaperOpens() {
        ThreeTimesScoreActivity screen = open(ThreeTimesScoreActivity.class, "subjectID", "1", "exam_id", "301");
        click(screen, R.id.tv_go_test_paper);
        assertEquals("请至少输入一次考试分数", ShadowToast.getTextOfLatestToast());
        JsonArray scores = BackendServer.state().getAsJsonArray("scores");
        ((EditText) screen.findViewById(R.id.edit_three_score2)).setText(" 95 ");
        // The value was typed as " 95 " and is stored as 95, so surrounding spaces are trimmed
        // before sending.
        click(screen, R.id.tv_go_test_paper);
        // Waits until the record has arrived and idle() holds before reading it.
        waitFor(() -> scores.size() == 1 && idle());
        JsonObject stored = scores.get(0).getAsJsonObject();
        assertEquals("1", stored.get("subject_id").getAsString());
        assertEquals("95", stored.get("scores").getAsString());
        assertEquals("301", started(screen, TestExamActivity.class).getStringExtra("exam_id"));
    }

    @Test
    public void eachScoreIsSentApartInFieldOrder() {
        ThreeTimesScoreActivity screen = open(ThreeTimesScoreActivity.class, "subjectID", "1", "exam_id", "301");
        JsonArray scores = BackendServer.state().getAsJsonArray("scores");
        ((EditText) screen.findViewById(R.id.edit_three_score1)).setText("88");
        ((EditText) screen.findViewById(R.id.edit_three_score2)).setText("92");
        ((EditText) screen.findViewById(R.id.edit_three_score3)).setText("95");
        click(screen, R.id.tv_go_test_paper);
        waitFor(() -> scores.size() == 1 && idle());
        ((EditText) screen.findViewById(R.id.edit_three_score2)).setText("");
        // With the middle field cleared, the remaining scores are joined in field order with no
        // empty slot: 88,95 rather than 88,,95.
        click(screen, R.id.tv_go_test_paper);
        waitFor(() -> scores.size() == 2 && idle());
        assertEquals("88,92,95", scores.get(0).getAsJsonObject().get("scores").getAsString());
        assertEquals("88,95", scores.get(1).getAsJsonObject().get("scores").getAsString());
    }
}
