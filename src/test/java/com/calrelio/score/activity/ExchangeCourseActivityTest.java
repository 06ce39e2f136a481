/*
 * Tests the course exchange screen, where a user holding a coupon picks one not-yet-active course
 * and confirms it in a dialog. setUp seeds the backend, gives user 1 a coupon and opens the screen
 * without extras. It waits until the course list is filled and laid out. The tests cover a
 * successful exchange, single choice, the toast for no choice, the no button, and refusal once the
 * server's coupon is gone.
 */
package com.calrelio.score.activity;

import static com.calrelio.score.activity.RewardsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 20: exchange a course with the coupon. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeCourseActivityTest {

    private ExchangeCourseActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() {
        startSeeded();
        user("1").addProperty("iscoupon", 1);   // as getcoupon leaves it after seven days
        // as LearnAwardActivity starts it, without extras
        screen = Robolectric.buildActivity(ExchangeCourseActivity.class,
                new Intent(app(), ExchangeCourseActivity.class)).setup().get();
        list = screen.findViewById(R.id.rv_exchange_subject);
        // The list fills from the backend asynchronously. layout then creates the child rows that
        // tapCourse and checked reach with getChildAt.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        layout(list);
    }

    /**
     * Rows are reached by child index, which equals the adapter position here because the list is
     * not scrolled. The list is laid out again after the click so the new check state is bound.
     */
    private void tapCourse(int position) {
        list.getChildAt(position).performClick();
        layout(list);
    }

    private boolean checked(int position) {
        return ((CheckBox) list.getChildAt(position).findViewById(R.id.check_collect_status)).isChecked();
    }

    private void exchange() {
        screen.findViewById(R.id.tv_exchange_go).performClick();
    }

    @Test
    public void exchangesTheChosenCourse() {
        // the courses not yet active: 102, 104, 105
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1 is course 104, 函数; the confirmation names it 函数专题.
        assertEquals("函数", ((TextView) list.getChildAt(1).findViewById(R.id.tv_main_subect_name)).getText().toString());
        tapCourse(1);
        exchange();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要兑换 \n 函数专题吗", ((TextView) confirm.findViewById(R.id.textView37)).getText().toString());
        confirm.findViewById(R.id.tv_dialog_exchange_yes).performClick();
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        JsonArray active = user("1").getAsJsonArray("active_courses");
        assertTrue(active.contains(new JsonPrimitive("104")));
        // A successful exchange adds course 104 to active_courses and sets iscoupon back to 0.
        assertEquals(0, user("1").get("iscoupon").getAsInt());
    }

    @Test
    public void oneChoiceAtATimeNoneChosenToastsAndNoCouponIsRefused() {
        exchange();
        assertEquals("请选择你要兑换的课程", ShadowToast.getTextOfLatestToast());

        // Choosing a second course unchecks the first. Tapping the checked one again unchecks it,
        // so nothing is chosen and the toast repeats.
        tapCourse(0);
        tapCourse(2);
        assertFalse(checked(0));
        assertTrue(checked(2));
        tapCourse(2);
        assertFalse(checked(2));
        exchange();
        assertEquals("请选择你要兑换的课程", ShadowToast.getTextOfLatestToast());

        // "no" closes the confirmation and exchanges nothing
        tapCourse(0);
        exchange();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_exchange_no).performClick();
        assertFalse(confirm.isShowing());
        // After settle, the coupon is still 1, so the no button sent no exchange.
        settle();
        assertEquals(1, user("1").get("iscoupon").getAsInt());

        // The coupon is removed on the server only. Row 0 (course 102) is still chosen, so the
        // dialog opens, and the server's refusal produces the no-coupon toast while 102 stays
        // inactive.
        user("1").addProperty("iscoupon", 0);
        exchange();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_exchange_yes).performClick();
        waitFor(() -> "没有可用的兑换券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有可用的兑换券", ShadowToast.getTextOfLatestToast());
        assertFalse(user("1").getAsJsonArray("active_courses").contains(new JsonPrimitive("102")));
    }
}
