/*
 * Robolectric test that walks the top-students flow: after HomeSupport's signIn, it builds
 * MainHappyActivity, clicks the second list row and checks the Intent that click starts. It then
 * builds HappyStudentItemActivity from that same Intent, checks its labels and image rows, and
 * taps share then WeChat in the dialog that appears.
 */
package com.calrelio.score.activity;

import static com.calrelio.score.activity.HomeSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 16: top students — list, detail with its images, share to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class MainHappyActivityTest {

    @Test
    public void listOpensTheDetailWhoseShareGoesToWechat() {
        signIn();
        MainHappyActivity happy = Robolectric.buildActivity(MainHappyActivity.class).setup().get();
        RecyclerView list = happy.findViewById(R.id.rv_happy);
        // Rows come from the backend asynchronously, so the click waits until the adapter holds
        // exactly two; index 1 is the second student.
        waitFor(() -> rows(list) == 2);
        row(list, 1).performClick();
        Intent open = next(happy);
        assertEquals(HappyStudentItemActivity.class.getName(), open.getComponent().getClassName());

        // Building the detail screen from the captured Intent gives it the same extras the list
        // passed, which is why the name, school and score can be asserted.
        HappyStudentItemActivity detail = Robolectric.buildActivity(HappyStudentItemActivity.class, open).setup().get();
        assertEquals("陈同学", text(detail, R.id.tv_happy_stu_name));
        assertEquals("广州市第二中学", text(detail, R.id.tv_happy_stu_school));
        assertEquals("60", text(detail, R.id.tv_happy_stu_score));
        assertEquals("高考进步分数", text(detail, R.id.textView55));
        assertEquals(2, rows(detail.findViewById(R.id.rv_happy_student)));

        detail.findViewById(R.id.img_happy_stu_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.tv_share_wechat).performClick();   // no WeChat app here: the SDK refuses the request
        // The dialog must close and the detail screen stay open even though no share target
        // accepts the request.
        assertFalse(share.isShowing());
        assertFalse(detail.isFinishing());
    }
}
