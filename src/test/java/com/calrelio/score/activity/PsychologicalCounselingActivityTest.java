/*
 * Walks the five counselling booking steps under Robolectric against BackendServer's consults
 * list: the records list, the question form, the calendar with morning and afternoon slots, the
 * confirmation and the result page. Steps 3 and 4 are opened straight from an intent carrying a
 * ConsultQuestionParam, while the full flow follows each started intent. Calendar cells are
 * checked by text colour, and pinToday sets step 3's idea of today by reflection so a fixed month
 * can be checked. A submit adds a consults record unless its time is taken.
 */
package com.calrelio.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.R;
import com.calrelio.score.bean.MyDate;
import com.calrelio.score.mvp.ConsultQuestionParam;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Job 38: counselling booking, PsychologicalCounselingActivity1 to 5. */
public class PsychologicalCounselingActivityTest extends SeedUserScreenTest {
    /**
     * These are the text colours of calendar days: grey for days outside the range from today to
     * seven days ahead, dark for days that can be picked, and white for the picked day.
     */
    private static final int GREY = Color.parseColor("#ACB0AF"), DARK = Color.parseColor("#232323"), PICKED = Color.WHITE;

    private static TextView day(PsychologicalCounselingActivity3 c3, int dayOfMonth) {
        // Finds the calendar cell whose text is the day number.
        return cell(list(c3, R.id.rv_psychology_calendar), R.id.tv_item_calendar, String.valueOf(dayOfMonth));
    }

    /** Taps a day in step 3, moving to the next month first when the day lies there. */
    private static void pickDay(PsychologicalCounselingActivity3 c3, LocalDate date) {
        // Only the month value is compared, so date must lie in the shown month or the next one,
        // and at most one next-month tap is made.
        if (date.getMonthValue() != LocalDate.now().getMonthValue()) c3.findViewById(R.id.img_date_next).performClick();
        day(c3, date.getDayOfMonth()).performClick();
    }

    /** Makes the given date step 3's today and redraws its month, so a case holds whatever the real date. */
    private static void pinToday(PsychologicalCounselingActivity3 c3, LocalDate today) {
        // Sets today and today plus seven days into step 3's fields, with months zero-based: the
        // 28th of month 1 stores month 0, and the seventh day after, the 4th of month 2, stores
        // month 1.
        LocalDate last = today.plusDays(7);
        String[] names = {"currentYear", "currentMonth", "currentDay", "yearAfterSeven", "monthAfterSeven", "dayAfterSeven"};
        int[] values = {today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth(), last.getYear(), last.getMonthValue() - 1, last.getDayOfMonth()};
        for (int i = 0; i < names.length; i++) ReflectionHelpers.setField(c3, names[i], values[i]);
        // myDate holds the month on display, set to today's so the redraw shows it.
        MyDate shown = ReflectionHelpers.getField(c3, "myDate");
        shown.setCurYear(today.getYear());
        shown.setCurMonth(today.getMonthValue() - 1);
        // initDateList is called with -1 so the grid is rebuilt from these fields.
        ReflectionHelpers.callInstanceMethod(c3, "initDateList", ClassParameter.from(int.class, -1));
    }

    private static Intent booking(Class<?> step, String seekTime) {
        // Category id "2" goes with 考试焦虑; seekTime is empty when entering step 3, or a fixed time
        // when entering step 4.
        return new Intent(BaseApplication.getInstance(), step)
                .putExtra("info", new ConsultQuestionParam("13800000001", "考试前紧张", "2", "考试焦虑", seekTime));
    }

    private static Intent startedWhenAnswered() {
        // The submit's next screen may be queued later, so this polls until one is queued and then
        // takes it.
        waitFor(() -> shadowOf(BaseApplication.getInstance()).peekNextStartedActivity() != null);
        return started();
    }

    @Test
    public void bookingRunsFromTheRecordsToSuccessThenShowsInTheRecordsAndTakesItsTime() {
        // The seeded consults already hold a morning booking on this date, which the records list
        // shows before anything is booked.
        LocalDate date = LocalDate.now().plusDays(2);
        ActivityController<PsychologicalCounselingActivity1> records =
                Robolectric.buildActivity(PsychologicalCounselingActivity1.class).setup();
        PsychologicalCounselingActivity1 c1 = records.get();
        waitLoaded();
        assertEquals(Arrays.asList(date + " 10:00-11:00   学习压力"), texts(list(c1, R.id.rv_psychology_list), R.id.textView103));
        c1.findViewById(R.id.tv_psychology_counseling).performClick();

        PsychologicalCounselingActivity2 c2 = open(PsychologicalCounselingActivity2.class, started());
        waitLoaded();
        type(c2, R.id.editTextText, "13800000001");
        type(c2, R.id.editTextText2, "考试前紧张");
        cell(list(c2, R.id.rv_psychology2_category), R.id.tv_item_question, "考试焦虑").performClick();
        c2.findViewById(R.id.tv_psychology2_confirm).performClick();

        PsychologicalCounselingActivity3 c3 = open(PsychologicalCounselingActivity3.class, started());
        waitLoaded();
        pickDay(c3, date);
        // That seeded booking makes the morning slot of the day unavailable.
        assertFalse(c3.findViewById(R.id.rb_psychology3_morning).isEnabled());
        c3.findViewById(R.id.rb_psychology3_afternoon).performClick();
        c3.findViewById(R.id.tv_psychology3_next).performClick();

        PsychologicalCounselingActivity4 c4 = open(PsychologicalCounselingActivity4.class, started());
        assertEquals("13800000001", text(c4, R.id.tv_contact_phone));
        assertEquals("考试前紧张", text(c4, R.id.tv_psychology4_reason));
        // The afternoon slot is written as 14:00-15:00 after the picked date.
        assertEquals(date + " 14:00-15:00", text(c4, R.id.tv_fixed_time));
        assertEquals(Arrays.asList("考试焦虑"), texts(list(c4, R.id.rv_psychology_category), R.id.tv_item_question));
        c4.findViewById(R.id.tv_psychology4_submit).performClick();
        Intent done = startedWhenAnswered();
        assertTrue(done.getBooleanExtra("status", false));
        // Index 2 is the third record: two consults are seeded, as the last test counts, so this
        // is the new booking.
        JsonObject stored = BackendServer.state().getAsJsonArray("consults").get(2).getAsJsonObject();
        assertEquals(date + " 14:00-15:00", stored.get("seek_time").getAsString());
        assertEquals("考试焦虑", stored.get("seektype").getAsString());

        PsychologicalCounselingActivity5 c5 = open(PsychologicalCounselingActivity5.class, done);
        assertEquals(View.GONE, c5.findViewById(R.id.tv_psychology5_last).getVisibility());
        c5.findViewById(R.id.tv_psychology5_finish).performClick();
        // Finishing the result page closes steps 2 to 5 but leaves the records list open.
        assertTrue(c2.isFinishing() && c3.isFinishing() && c4.isFinishing() && c5.isFinishing());
        assertFalse(c1.isFinishing());

        // Pausing and resuming the records list makes it load again, now showing both bookings.
        records.pause().resume();
        waitLoaded();
        assertEquals(Arrays.asList(date + " 10:00-11:00   学习压力", date + " 14:00-15:00   考试焦虑"),
                texts(list(c1, R.id.rv_psychology_list), R.id.textView103));
        PsychologicalCounselingActivity3 again = open(PsychologicalCounselingActivity3.class, booking(PsychologicalCounselingActivity3.class, ""));
        waitLoaded();
        pickDay(again, date);
        // Both slots of the day are now booked, so both are unavailable on a fresh step 3.
        assertFalse(again.findViewById(R.id.rb_psychology3_morning).isEnabled());
        assertFalse(again.findViewById(R.id.rb_psychology3_afternoon).isEnabled());
    }

    @Test
    public void questionFormNeedsPhoneAndDescriptionAndPassesTheChosenTypesInListOrder() {
        PsychologicalCounselingActivity2 c2 = Robolectric.buildActivity(PsychologicalCounselingActivity2.class).setup().get();
        waitLoaded();
        View confirm = c2.findViewById(R.id.tv_psychology2_confirm);
        confirm.performClick();
        // The phone is checked before the description, and no step is started while either is
        // missing.
        assertEquals("请预留手机号", ShadowToast.getTextOfLatestToast());
        type(c2, R.id.editTextText, "13800000001");
        confirm.performClick();
        assertEquals("请输入大概情况或写明你要问的问题", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        type(c2, R.id.editTextText2, "睡不好");
        // The fourth tap, on 考试焦虑 again, unpicks it; the expected ids and names follow the list
        // order, not the tap order.
        for (String type : new String[]{"亲子沟通", "学习压力", "考试焦虑", "考试焦虑"}) {
            cell(list(c2, R.id.rv_psychology2_category), R.id.tv_item_question, type).performClick();
        }
        confirm.performClick();
        assertEquals(new ConsultQuestionParam("13800000001", "睡不好", "1,3", "学习压力,亲子沟通", ""),
                started().getSerializableExtra("info"));
    }

    @Test
    public void calendarOffersTodayToSevenDaysAheadAndNeedsATime() {
        LocalDate today = LocalDate.now(), last = today.plusDays(7);
        PsychologicalCounselingActivity3 c3 = open(PsychologicalCounselingActivity3.class, booking(PsychologicalCounselingActivity3.class, ""));
        waitLoaded();
        String thisMonth = today.getYear() + "年" + today.getMonthValue() + "月";
        assertEquals(thisMonth, text(c3, R.id.tv_psychology3_date));
        // Example: on the 26th of a 30-day month the last day is the 3rd of next month, so days 1
        // to 25 are grey, the 26th white and the 27th to 30th dark.
        for (int d = 1; d <= today.lengthOfMonth(); d++) {
            int expected = d == today.getDayOfMonth() ? PICKED
                    : d < today.getDayOfMonth() || today.withDayOfMonth(d).isAfter(last) ? GREY : DARK;
            assertEquals("day " + d, expected, day(c3, d).getCurrentTextColor());
        }
        // a time with the preselected day books today
        c3.findViewById(R.id.tv_psychology3_next).performClick();
        assertEquals("请预约时间", ShadowToast.getTextOfLatestToast());
        c3.findViewById(R.id.rb_psychology3_morning).performClick();
        c3.findViewById(R.id.tv_psychology3_next).performClick();
        assertEquals(today + " 10:00-11:00", ((ConsultQuestionParam) started().getSerializableExtra("info")).getSeek_time());
        if (today.getDayOfMonth() > 1) {   // a past day cannot be picked
            day(c3, 1).performClick();
            // The past day stays grey, so it was not picked.
            assertEquals(GREY, day(c3, 1).getCurrentTextColor());
        }
        // picking another day clears the chosen time
        pickDay(c3, today.plusDays(1));
        assertFalse(((RadioButton) c3.findViewById(R.id.rb_psychology3_morning)).isChecked());
        c3.findViewById(R.id.tv_psychology3_next).performClick();
        assertEquals("请预约时间", ShadowToast.getTextOfLatestToast());

        // months: never before this one, never past the one holding the seventh day
        ImageView back = c3.findViewById(R.id.img_date_last), forward = c3.findViewById(R.id.img_date_next);
        // Two taps back stay on this month; replace allows a zero-padded month in the title, and
        // the back arrow's drawable ends at level 1.
        back.performClick();
        back.performClick();
        assertEquals(thisMonth, text(c3, R.id.tv_psychology3_date).replace("年0", "年"));
        assertEquals(1, back.getDrawable().getLevel());
        // Two taps forward stop at the month holding the seventh day, which is this same month
        // when the range does not cross into the next one.
        forward.performClick();
        forward.performClick();
        assertEquals(last.getYear() + "年" + last.getMonthValue() + "月", text(c3, R.id.tv_psychology3_date));
        if (today.getMonthValue() != last.getMonthValue()) {
            // When the range crosses into the next month, its last day is dark and the day after
            // is grey.
            assertEquals(DARK, day(c3, last.getDayOfMonth()).getCurrentTextColor());
            assertEquals(GREY, day(c3, last.getDayOfMonth() + 1).getCurrentTextColor());
        }
    }

    @Test
    public void aMonthStartingMidweekMarksDaysByNumberAndAMonthSwitchOrAPastDayKeepsNoStaleTime() {
        PsychologicalCounselingActivity3 c3 = open(PsychologicalCounselingActivity3.class, booking(PsychologicalCounselingActivity3.class, ""));
        waitLoaded();
        pinToday(c3, LocalDate.of(2030, 1, 28));   // January 2030 starts on a Tuesday
        for (int d = 1; d <= 31; d++) {
            // With the 28th as today, days before it are grey, the 28th is white and the 29th to
            // 31st are dark, whatever weekday the month starts on.
            assertEquals("day " + d, d < 28 ? GREY : d == 28 ? PICKED : DARK, day(c3, d).getCurrentTextColor());
        }
        RadioButton morning = c3.findViewById(R.id.rb_psychology3_morning), afternoon = c3.findViewById(R.id.rb_psychology3_afternoon);
        View next = c3.findViewById(R.id.tv_psychology3_next);
        afternoon.performClick();
        day(c3, 1).performClick();   // a past day changes nothing
        assertTrue(afternoon.isChecked());

        // The 30th is within the range, so it is picked and its time then chosen.
        day(c3, 30).performClick();
        afternoon.performClick();
        c3.findViewById(R.id.img_date_next).performClick();
        assertEquals("2030年2月", text(c3, R.id.tv_psychology3_date));
        // Switching month clears the picked time, so next is refused again.
        assertFalse(afternoon.isChecked());
        next.performClick();
        assertEquals("请预约时间", ShadowToast.getTextOfLatestToast());
        morning.performClick();   // a time but no day
        next.performClick();
        // With a time but no day picked in the new month, next starts nothing.
        assertNull(started());
        day(c3, 4).performClick();
        morning.performClick();
        next.performClick();
        // The 4th is the seventh day after the pinned today and the last day that can be booked;
        // month and day are zero-padded in the result.
        assertEquals("2030-02-04 10:00-11:00", ((ConsultQuestionParam) started().getSerializableExtra("info")).getSeek_time());
    }

    @Test
    public void theBookedTimeOfThePreselectedDayIsOffAndStaysOffWhenTheDayIsTappedAgain() {
        LocalDate today = LocalDate.now();
        JsonObject booked = new JsonObject();
        booked.addProperty("userid", "2");
        booked.addProperty("seek_time", today + " 10:00-11:00");
        // A consult by user 2 takes today's morning slot, and today is preselected when step 3
        // opens.
        BackendServer.state().getAsJsonArray("consults").add(booked);
        PsychologicalCounselingActivity3 c3 = open(PsychologicalCounselingActivity3.class, booking(PsychologicalCounselingActivity3.class, ""));
        waitLoaded();
        RadioButton morning = c3.findViewById(R.id.rb_psychology3_morning), afternoon = c3.findViewById(R.id.rb_psychology3_afternoon);
        assertFalse(morning.isEnabled());
        afternoon.performClick();
        // Tapping the preselected day again keeps the morning off and the afternoon checked.
        day(c3, today.getDayOfMonth()).performClick();
        assertFalse(morning.isEnabled());
        assertTrue(afternoon.isChecked());
        c3.findViewById(R.id.tv_psychology3_next).performClick();
        assertEquals(today + " 14:00-15:00", ((ConsultQuestionParam) started().getSerializableExtra("info")).getSeek_time());
    }

    @Test
    public void takenTimeFailsTheSubmitAndTheFailurePageGoesBackOneStep() {
        String taken = LocalDate.now().plusDays(2) + " 10:00-11:00";
        // This time matches the seeded morning booking two days ahead, so the submit is refused.
        PsychologicalCounselingActivity4 c4 = open(PsychologicalCounselingActivity4.class, booking(PsychologicalCounselingActivity4.class, taken));
        c4.findViewById(R.id.tv_psychology4_submit).performClick();
        PsychologicalCounselingActivity5 c5 = open(PsychologicalCounselingActivity5.class, startedWhenAnswered());
        assertEquals("该时间已被预约", ShadowToast.getTextOfLatestToast());
        // The refused booking is not stored, leaving the two seeded consults.
        assertEquals(2, BackendServer.state().getAsJsonArray("consults").size());
        assertEquals("提交失败", text(c5, R.id.tv_psychology_success1));
        // The failure page's back button finishes only step 5, returning to step 4.
        c5.findViewById(R.id.tv_psychology5_last).performClick();
        assertTrue(c5.isFinishing());
        assertFalse(c4.isFinishing());
    }
}
