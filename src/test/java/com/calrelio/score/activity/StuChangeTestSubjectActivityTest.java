/*
 * Checks the subject picker. It opens with the position from curSubjectPos checked, tapping
 * another row moves the single check mark there, and confirming finishes with RESULT_OK and the
 * chosen position in curSubjectPos.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;

import org.junit.Test;

/** Job 31: change the test subject (the AI tab starts it for request 100 with curSubjectPos). */
public class StuChangeTestSubjectActivityTest extends ExamTestBase {

    @Test
    public void listsTheSubjectsWithTheCurrentOneCheckedAndReturnsTheChosenPosition() {
        StuChangeTestSubjectActivity change = open(StuChangeTestSubjectActivity.class, "curSubjectPos", 0);
        RecyclerView list = change.findViewById(R.id.rv_change_subject);
        assertEquals("英语", text(inRow(list, 1, R.id.tv_change_subject_name)));
        assertEquals(R.drawable.icon_checked49, picture(inRow(list, 0, R.id.img_change_subject_status)));
        row(list, 1).performClick();
        // Choosing row 1 clears row 0's mark, so only one subject is checked at a time.
        assertEquals(R.drawable.icon_uncheck49, picture(inRow(list, 0, R.id.img_change_subject_status)));
        assertEquals(R.drawable.icon_checked49, picture(inRow(list, 1, R.id.img_change_subject_status)));
        click(change, R.id.tv_change_confirm);
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // The -1 is only a fallback, so a missing extra fails the check.
        assertEquals(1, shadowOf(change).getResultIntent().getIntExtra("curSubjectPos", -1));
    }
}
