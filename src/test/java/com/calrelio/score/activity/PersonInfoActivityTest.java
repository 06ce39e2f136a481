/*
 * Exercises PersonInfoActivity's student profile for user 2 against BackendServer's JSON state.
 * person() reads that user's stored profile object. open seeds its parent phone, signs in and
 * waits until both the profile and the option lists have loaded. pickGrade and turnWheel drive the
 * grade dialog and the region picker. The tests submit a full form and compare the stored JSON,
 * reopen it, break either load, try the skip link and walk the missing-field messages in order.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.utils.Utility;
import com.calrelio.score.wheel.CityPickerView;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the student profile. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest extends AccountTestBase {

    private static JsonObject person() {
        // Index 1 is the second entry of users; the tests sign in as user 2, so that entry must be
        // user 2.
        return BackendServer.state().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonObject("person");
    }

    /** Opens the profile of user 2 (only the parent phone saved) once both loads have answered. */
    private static PersonInfoActivity open(Intent intent) {
        person().addProperty("parent_mobile", "13900000002");
        signIn("2", "13800000002", "seed-token-2");
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
        // A filled parent phone shows the profile load has answered, and rb_temp_school carrying
        // its label shows the options load has answered.
        waitFor(() -> "13900000002".equals(text(activity, R.id.edit_parent_phone)) && "住校".equals(text(activity, R.id.rb_temp_school)));
        return activity;
    }

    private static void pickGrade(PersonInfoActivity activity, String grade) {
        tap(activity, R.id.tv_stu_grade);
        tapItem(R.id.rv_grade_type, R.id.tv_grade_item, grade);
        tapInDialog(R.id.tv_confirm_grade);
    }

    /** Turns a wheel of the region picker one step on, as the arrow key does, and lets the frames run. */
    private static void turnWheel(CityPickerView cityPicker, int wheel) {
        // Wheels 0 and 1 are the first two child pickers of the laid-out view; the test turns both
        // to move province and city.
        NumberPicker picker = (NumberPicker) layOut(cityPicker).getChildAt(wheel);
        // A key down and key up pair with DPAD_DOWN moves the NumberPicker on by one item.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        // Sixty 16 ms frames, about a second, with computeScroll on each frame, let the picker's
        // scroll run to its end and settle on the new value.
        for (int frame = 0; frame < 60; frame++) {
            idle(16);
            picker.computeScroll();
        }
    }

    @Test
    public void filledFormIsSubmittedStoredAndShownAgain() {
        PersonInfoActivity activity = open(null);
        pickGrade(activity, "高中学段");
        tap(activity, R.id.tv_stu_address);
        CityPickerView picker = ShadowDialog.getLatestDialog().findViewById(R.id.citypicker);
        turnWheel(picker, 0);
        turnWheel(picker, 1);
        tapInDialog(R.id.tv_confirm_address);
        // One step on each wheel from the default, which confirms as 北京市北京市 in the last test,
        // gives this province and city.
        assertEquals("广东省深圳市", text(activity, R.id.tv_stu_address));
        tap(activity, R.id.rb_temp_school);
        tap(activity, R.id.tv_school_time);
        tapItem(R.id.rv_live_school, R.id.tv_grade_item, "两周回家");
        tapInDialog(R.id.tv_confirm_live);
        tap(activity, R.id.tv_exam_time);
        tapInDialog(R.id.img_exam_date_next);
        tapItem(R.id.rv_exam_calendar, R.id.tv_item_calendar, "15");
        tapInDialog(R.id.tv_confirm_exam);
        // The year comes from the shifted month, so in December the expected date rolls into the
        // next year.
        LocalDate month = LocalDate.now().plusMonths(1);
        String examDate = String.format("%d-%02d-15", month.getYear(), month.getMonthValue());
        assertEquals(examDate, text(activity, R.id.tv_exam_time));

        tap(activity, R.id.textView71);
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(Tools.getInstance().getCompleteStuInfo(activity));
        // Compares the exact string, so key order matters too: isatschool 0 for 住校, atschool_times
        // 2 for the picked period, grade_id 2 for 高中学段, and examtime as the Unix time
        // Utility.Date2UnixTime gives for the date.
        assertEquals("{\"parent_mobile\":\"13900000002\",\"isatschool\":\"0\",\"atschool_times\":\"2\",\"examtime\":\""
                + Utility.Date2UnixTime(examDate) + "\",\"grade_id\":\"2\",\"province\":\"广东省\",\"city\":\"深圳市\"}", person().toString());

        // A second screen loads the stored profile; the exam date appearing marks that load as
        // answered.
        PersonInfoActivity again = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        waitFor(() -> examDate.equals(text(again, R.id.tv_exam_time)));
        assertEquals("高中学段", text(again, R.id.tv_stu_grade));
        assertEquals("广东省深圳市", text(again, R.id.tv_stu_address));
    }

    @Test
    public void aChoiceMadeWhenTheSavedProfileFailedToLoadIsTaken() {
        BackendServer.state().getAsJsonArray("users").get(1).getAsJsonObject().remove("person");   // its request fails
        signIn("2", "13800000002", "seed-token-2");
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // Without a saved profile the options still load, and choosing 住校 still shows the period
        // group.
        waitFor(() -> "住校".equals(text(activity, R.id.rb_temp_school)));
        tap(activity, R.id.rb_temp_school);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group_live_school).getVisibility());
    }

    @Test
    public void aChoiceMadeWhenTheOptionsFailedToLoadChangesNothing() {
        BackendServer.state().remove("stu_base");   // the options' request fails
        signIn("2", "13800000002", "seed-token-2");
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // With no options there is nothing to wait on, so half a second of idle time is given and
        // the current visibility is taken as the baseline.
        idle(500);
        int shown = activity.findViewById(R.id.group_live_school).getVisibility();
        tap(activity, R.id.rb_live_school);
        assertEquals(shown, activity.findViewById(R.id.group_live_school).getVisibility());
    }

    @Test
    public void skipOpensMainUnlessCompletionIsRequired() {
        PersonInfoActivity activity = open(null);
        tap(activity, R.id.tv_personal_jump);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertFalse(Tools.getInstance().getCompleteStuInfo(activity));
        Intent required = new Intent(BaseApplication.getInstance(), PersonInfoActivity.class).putExtra("request_complete", true);
        // open signs in again, and with request_complete set the skip link is hidden; the plain
        // skip above leaves completion unset.
        assertEquals(View.GONE, open(required).findViewById(R.id.tv_personal_jump).getVisibility());
    }

    @Test
    public void submitNamesTheMissingFieldAndTheCalendarOffersTodayButNoPastDay() {
        PersonInfoActivity activity = open(null);
        tap(activity, R.id.textView71);
        toast("请选择所读年级");
        pickGrade(activity, "初中学段");
        tap(activity, R.id.tv_stu_address);
        // Confirming the address without turning a wheel takes the default first province and
        // city.
        tapInDialog(R.id.tv_confirm_address);
        assertEquals("北京市北京市", text(activity, R.id.tv_stu_address));
        tap(activity, R.id.textView71);
        toast("请选择是否住校");
        tap(activity, R.id.rb_temp_school);
        tap(activity, R.id.textView71);
        toast("请选择住校周期");

        LocalDate today = LocalDate.now();
        tap(activity, R.id.tv_exam_time);
        // On the first of the month there is no earlier day in view, so no past day is tapped;
        // otherwise yesterday is tapped and the field must still show today.
        if (today.getDayOfMonth() > 1) {
            tapItem(R.id.rv_exam_calendar, R.id.tv_item_calendar, String.valueOf(today.getDayOfMonth() - 1));
        }
        tapInDialog(R.id.tv_confirm_exam);
        assertEquals(today.toString(), text(activity, R.id.tv_exam_time));
    }
}
