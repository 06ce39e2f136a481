/*
 * Checks the report screen's character counter and its submit guard. The counter shows the trimmed
 * text's length out of 100, and submitting whitespace-only text is refused with a toast while
 * longer text is accepted.
 */
package com.calrelio.score.activity;

import static com.calrelio.score.activity.HomeSupport.*;
import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import com.calrelio.score.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 17: report — the count follows the trimmed text; an empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Test
    public void countFollowsTheTextAndOnlyANonEmptyReportIsSubmitted() {
        signIn();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        EditText content = report.findViewById(R.id.et_report_content);
        TextView count = report.findViewById(R.id.tv_report_count);
        content.setText("   ");
        assertEquals("0/100", count.getText().toString());
        report.findViewById(R.id.tv_report_submit1).performClick();
        assertEquals("请填写不少于10字的举报说明", ShadowToast.getTextOfLatestToast());

        // Trimming leaves 12 characters, so the counter reads 12/100, and the same trimmed text
        // passes the submit check that the blank text failed.
        content.setText("  内容不实，与事实严重不符 ");
        assertEquals("12/100", count.getText().toString());
        report.findViewById(R.id.tv_report_submit1).performClick();
        assertEquals("提交成功，请等待审核~", ShadowToast.getTextOfLatestToast());
    }
}
