/*
 * Lets the user pick a day from today through seven days ahead and a morning or afternoon slot.
 * The choice is written as seek_time into the ConsultQuestionParam received under "info", which is
 * then passed to PsychologicalCounselingActivity4. initView fixes today and the date seven days
 * on, and initDateList rebuilds the grid for the month held in myDate, flagging which days can be
 * picked. Booked times are requested in initData and trigger a rebuild when they arrive. Every day
 * selection, by tap or by preselection of today, re-enables both slots and then disables those
 * already booked for that date. The arrows move myDate only between today's month and the month
 * seven days on.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseApplication;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.CalendarTableAdapter;
import com.calrelio.score.bean.MyDate;
import com.calrelio.score.bean.MyDateDays;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.ConsultQuestionParam;
import com.calrelio.score.mvp.ConsultTypeData;
import com.calrelio.score.mvp.ConsultUnSelecTime;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PsychologicalCounselingActivity3 extends BaseImplActivity {

    private ImageView img_date_last;
    private TextView tv_psychology3_date;
    private ImageView img_date_next;
    private RecyclerView rv_psychology_calendar;
    private RadioGroup rg_psychology_date;
    private RadioButton rb_psychology3_morning;
    private RadioButton rb_psychology3_afternoon;
    private TextView tv_psychology3_last;
    private TextView tv_psychology3_next;
    /**
     * Shared working calendar: initView shifts it seven days and back, and initDateList overwrites
     * its year, month and day on each rebuild, so its value between calls means nothing.
     */
    private Calendar calendar;
    /**
     * Year and month of the grid on screen, with the month 0-based as in Calendar.MONTH; the
     * arrows change it and initDateList and the date strings read it.
     */
    private MyDate myDate;

    private CalendarTableAdapter calendarTableAdapter;
    /**
     * Booked entries; each seek_time must hold a date, one space and a slot, because onItemClick
     * cuts it at the first space and substring(0, -1) would throw if none is found.
     */
    private List<ConsultUnSelecTime> unSelecTimeList = new ArrayList<>();
    private List<ConsultTypeData> questionList = new ArrayList<>();
    /**
     * Grid cells in display order: leading cells with an empty number for the weekday offset, then
     * one cell per day of the month.
     */
    private List<MyDateDays> dateDaysList = new ArrayList<>();

    //当前时间至7天后
    private int currentYear;
    /**
     * 0-based like Calendar.MONTH; for example, today the 28th of a 31-day December gives
     * currentMonth 11, while the after-seven fields become day 4, month 0 and the next year.
     */
    private int currentMonth;
    private int currentDay;
    private int yearAfterSeven;
    private int monthAfterSeven;
    private int dayAfterSeven;

    /**
     * Chosen slot text; null or empty means no slot is chosen, which the next-step button rejects.
     */
    private String durationTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addPsyActivity(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_psychological_counseling3;
    }

    @Override
    protected void initView() {
        calendar = Calendar.getInstance();
        img_date_last = findViewById(R.id.img_date_last);
        tv_psychology3_date = findViewById(R.id.tv_psychology3_date);
        img_date_next = findViewById(R.id.img_date_next);
        rv_psychology_calendar = findViewById(R.id.rv_psychology_calendar);
        rg_psychology_date = findViewById(R.id.rg_psychology_date);
        tv_psychology3_last = findViewById(R.id.tv_psychology3_last);
        tv_psychology3_next = findViewById(R.id.tv_psychology3_next);
        rb_psychology3_morning = findViewById(R.id.rb_psychology3_morning);
        rb_psychology3_afternoon = findViewById(R.id.rb_psychology3_afternoon);

        calendarTableAdapter = new CalendarTableAdapter(this, dateDaysList, onItemClickCallback);
        rv_psychology_calendar.setAdapter(calendarTableAdapter);

        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        Logger.e("七天前:" + currentYear + "|month:" + currentMonth + "|day:" + currentDay);

        // add() rolls month and year over, so the date seven days on is correct across month and
        // year ends.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        yearAfterSeven = calendar.get(Calendar.YEAR);
        monthAfterSeven = calendar.get(Calendar.MONTH);
        dayAfterSeven = calendar.get(Calendar.DAY_OF_MONTH);
        Logger.e("七天后:" + yearAfterSeven + "|month:" + monthAfterSeven + "|day:" + dayAfterSeven);
        // The month is shown 1-based, as currentMonth is 0-based.
        tv_psychology3_date.setText(currentYear + "年" + (currentMonth + 1) + "月");

        // Puts the calendar back on today; initDateList resets its fields anyway.
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        myDate = new MyDate();
        myDate.setCurYear(currentYear);
        myDate.setCurMonth(currentMonth);

        // Draws today's month with today flagged; no booked times are loaded yet, so no slot is
        // disabled at this point.
        initDateList(-1);
    }

    @Override
    protected void initData() {
        // The dialog is dismissed in either getPsyUnSelecTimeSuccess or requestFailed.
        showProgressDialog();
        mPresenter.getPsyUnSelecTime(Tools.getInstance().getUserToken());
    }

    @Override
    public void getPsyUnSelecTimeSuccess(List<ConsultUnSelecTime> consultUnSelecTimes) {
        super.getPsyUnSelecTimeSuccess(consultUnSelecTimes);
        dismissProgressDialog();
        //获取不可选时间集合成功
        if (consultUnSelecTimes != null && consultUnSelecTimes.size() > 0) {
            // Appended, not replaced, so a repeated response leaves duplicates, which only disable
            // the same button again. Until this arrives the list is empty and no slot gets
            // disabled; redrawing the month then disables the booked slots of the preselected day.
            unSelecTimeList.addAll(consultUnSelecTimes);
            initDateList(-1);
        }
    }

    @Override
    public void requestFailed(String failed) {
        // On failure the booked list stays empty, so every slot remains selectable.
        dismissProgressDialog();
    }

    @Override
    protected void initListener() {
        //上一月
        img_date_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lower bound is today's month; the arrow gets level 1 only once the user taps
                // it at that bound, not when the screen opens.
                if (myDate.getCurYear() == currentYear && myDate.getCurMonth() == currentMonth) {
                    //禁止继续往前点击
                    img_date_last.setImageLevel(1);
                    return;
                }
                // Going back from January (0) lands on December (11) of the previous year.
                if (myDate.getCurMonth() == 0) {
                    //当前月为1月，上一月属于上一年
                    myDate.setCurYear(myDate.getCurYear() - 1);
                    myDate.setCurMonth(11);
                } else {
                    myDate.setCurMonth(myDate.getCurMonth() - 1);
                }
                // Leaving the last allowed month makes the next arrow usable again.
                if (img_date_next.getDrawable().getLevel() == 1) {
                    //禁止继续往后点击后，按上一月后，禁止恢复
                    img_date_next.setImageLevel(0);
                }
                // Pads the month to two digits, so index 2 is shown as "03".
                if ((myDate.getCurMonth() + 1) < 10) {
                    tv_psychology3_date.setText(myDate.getCurYear() + "年0" + (myDate.getCurMonth() + 1) + "月");
                } else {
                    tv_psychology3_date.setText(myDate.getCurYear() + "年" + (myDate.getCurMonth() + 1) + "月");
                }
                initDateList(-1);
            }
        });

        //下一月
        img_date_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upper bound is the month holding the date seven days on; if today and that
                // date share a month, the check below returns on the first tap.
                if (myDate.getCurYear() > yearAfterSeven) {
                    return;
                }
                if (myDate.getCurYear() == yearAfterSeven && myDate.getCurMonth() >= monthAfterSeven) {
                    //已到七天后所在的月份，不可再往后
                    return;
                }
                if (img_date_last.getDrawable().getLevel() == 1) {
                    //禁止继续往前点击后，按下一月后，恢复
                    img_date_last.setImageLevel(0);
                }
                // From December (11) the next month is January (0) of the following year.
                if (myDate.getCurMonth() == 11) {
                    //当前月为12月
                    myDate.setCurYear(myDate.getCurYear() + 1);
                    myDate.setCurMonth(0);
                } else {
                    myDate.setCurMonth(myDate.getCurMonth() + 1);
                }
                // Reaching the last allowed month dims the arrow now, so the user sees the bound
                // before tapping again.
                if (myDate.getCurYear() == yearAfterSeven
                        && myDate.getCurMonth() == monthAfterSeven) {
                    //禁止继续往后点击
                    img_date_next.setImageLevel(1);
                }
                tv_psychology3_date.setText(myDate.getCurYear() + "年" + (myDate.getCurMonth() + 1) + "月");
                initDateList(-1);
            }
        });

        //上一步
        tv_psychology3_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the earlier step without extras and finishes this one, so the date and
                // slot chosen here are lost.
                Intent intent = new Intent(PsychologicalCounselingActivity3.this, PsychologicalCounselingActivity2.class);
                startActivity(intent);
                finish();
            }
        });

        //下一步
        tv_psychology3_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(durationTime)){
                    showToast("请预约时间");
                    return;
                }
                // The caller must supply a ConsultQuestionParam under "info"; the method calls
                // setSeek_time on it without a null check.
                ConsultQuestionParam info = (ConsultQuestionParam) getIntent().getSerializableExtra("info");
                // A time needs a flagged cell too, as after a month switch none is; else seek_time
                // would keep whatever the incoming extra held.
                boolean dayPicked = false;
                // All four branches produce "yyyy-MM-dd slot". For example, month index 2 with day
                // "5" gives "year-03-05 10:00-11:00", the same layout onItemClick compares against
                // booked entries.
                for (int i = 0; i < dateDaysList.size(); i++) {
                    if (dateDaysList.get(i).isCurrentDay()) {
                        dayPicked = true;
                        MyDateDays item = dateDaysList.get(i);
                        if ((myDate.getCurMonth() + 1) < 10) {
                            //个位数
                            if (Integer.parseInt(item.getNumber()) < 10) {
                                String seekTime = myDate.getCurYear() + "-0" + (myDate.getCurMonth() + 1) + "-0" + item.getNumber();
                                info.setSeek_time(seekTime + " " + durationTime);
                            } else {
                                String seekTime = myDate.getCurYear() + "-0" + (myDate.getCurMonth() + 1) + "-" + item.getNumber();
                                info.setSeek_time(seekTime + " " + durationTime);
                            }
                        } else {
                            //两位数
                            if (Integer.parseInt(item.getNumber()) < 10) {
                                String seekTime = myDate.getCurYear() + "-" + (myDate.getCurMonth() + 1) + "-0" + item.getNumber();
                                info.setSeek_time(seekTime + " " + durationTime);
                            } else {
                                String seekTime = myDate.getCurYear() + "-" + (myDate.getCurMonth() + 1) + "-" + item.getNumber();
                                info.setSeek_time(seekTime + " " + durationTime);
                            }
                        }
                        break;
                    }
                }
                if (!dayPicked) {
                    showToast("请预约时间");
                    return;
                }
                // This screen is not finished, so going back from the next step returns here with
                // the day and slot still selected.
                Intent intent = new Intent(PsychologicalCounselingActivity3.this, PsychologicalCounselingActivity4.class);
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });

        //点击时间
        rg_psychology_date.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, such as the one sent when enableRadioButton clears the group,
                // leaves durationTime unchanged.
                switch (checkedId) {
                    case R.id.rb_psychology3_morning:
                        durationTime = "10:00-11:00";
                        break;
                    case R.id.rb_psychology3_afternoon:
                        durationTime = "14:00-15:00";
                        break;
                }
            }
        });
    }

    /**
     * Called by the adapter on a cell tap and by initDateList for a preselected cell. The cell's
     * current-day flag must be false for anything to happen, which is why initDateList clears it
     * first.
     */
    private OnItemSubClick onItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            //点击item具体操作
            MyDateDays item = dateDaysList.get(position);
            // Only selectable days that are not already selected get marked and checked against
            // bookings; other taps leave the slots as they are.
            if (item.isCheckFalg() && !item.isCurrentDay()) {
                // Re-enables both slots and clears the chosen time first, so one day's booked
                // slots don't carry over to another.
                enableRadioButton();
                item.setCurrentDay(true);
                //取消其他item的选中
                for (int k = 0; k < dateDaysList.size(); k++) {
                    if (k == position) {
                        continue;
                    }
                    if (dateDaysList.get(k).isCurrentDay()) {
                        dateDaysList.get(k).setCurrentDay(false);
                    }
                }
                calendarTableAdapter.notifyDataSetChanged();

                // Builds the date in the booked entries' layout: month index 8 and day "7" give
                // "year-09-07".
                String currentDate = myDate.getCurYear() + "-"
                        + ((myDate.getCurMonth() + 1) >= 10 ? ((myDate.getCurMonth() + 1)) : ("0" + (myDate.getCurMonth() + 1))) + "-"
                        + ((Integer.parseInt(item.getNumber()) < 10) ? ("0" + item.getNumber()) : item.getNumber());
                Logger.e("当前日期：" + currentDate);

                if (unSelecTimeList.size() > 0) {
                    for (int i = 0; i < unSelecTimeList.size(); i++) {
                        //截取年月日
                        String date = unSelecTimeList.get(i).getSeek_time().substring(0, unSelecTimeList.get(i).getSeek_time().indexOf(" "));
                        //判断是否是当前选中的日期
                        if (date.equals(currentDate)) {
                            //截取提交的时间
                            String time = unSelecTimeList.get(i).getSeek_time().substring(unSelecTimeList.get(i).getSeek_time().indexOf(" ") + 1);
                            // Only these two exact strings, the same ones the radio listener
                            // assigns, disable a slot; any other booked time is ignored.
                            if (time.equals("10:00-11:00")) {
                                rb_psychology3_morning.setEnabled(false);
                                rb_psychology3_morning.setBackgroundResource(R.drawable.shape_rec_graye6e6_corner6);
                            } else if (time.equals("14:00-15:00")) {
                                rb_psychology3_afternoon.setEnabled(false);
                                rb_psychology3_afternoon.setBackgroundResource(R.drawable.shape_rec_graye6e6_corner6);
                            }
                        }
                    }
                }
            }
        }
    };

    //恢复所有时间可选
    private void enableRadioButton() {
        // Restores the normal selector, replacing the grey shape set when the slot was disabled.
        if (!rb_psychology3_morning.isEnabled()) {
            rb_psychology3_morning.setEnabled(true);
            rb_psychology3_morning.setBackgroundResource(R.drawable.selector_psychology3_time);
        }
        if (!rb_psychology3_afternoon.isEnabled()) {
            rb_psychology3_afternoon.setEnabled(true);
            rb_psychology3_afternoon.setBackgroundResource(R.drawable.selector_psychology3_time);
        }
        // The group clears its checked button and fires the listener with 0, which matches no
        // case. Only after that is durationTime emptied, so the order matters.
        rg_psychology_date.check(0);
        durationTime = "";
    }

    //计算日历列表
    private void initDateList(int position) {
        // Filled in place because this is the same list the adapter was constructed with.
        if (dateDaysList.size() > 0) {
            dateDaysList.clear();
        }

        // All three fields are set before the get, so the 1st of the shown month is read whatever
        // day the calendar held before.
        calendar.set(Calendar.YEAR, myDate.getCurYear());
        calendar.set(Calendar.MONTH, myDate.getCurMonth());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so week - 1 blank cells start the grid
        // on Sunday.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        Logger.e("本月：" + calendar.get(Calendar.MONTH));
        Logger.e("本日：" + calendar.get(Calendar.DAY_OF_MONTH));
        Logger.e("星期几：" + week);
        // The default of 30 days covers April, June, September and November. For example, a 31-day
        // month starting on a Wednesday (4) gives 4 + 31 - 1 = 34 cells, 3 of them blank.
        int count = week + 30 - 1;
        int curMonth = myDate.getCurMonth() + 1;
        if (curMonth == 1 || curMonth == 3 || curMonth == 5 || curMonth == 7 || curMonth == 8 || curMonth == 10 || curMonth == 12) {
            count = week + 31 - 1;
        } else if (curMonth == 2) {
            //二月按当年实际天数
            count = week + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;
        }
        int dayOfMonth = 1;
        for (int i = 0; i < count; i++) {
            MyDateDays dateDays = new MyDateDays();
            if (i < week - 1) {
                dateDays.setNumber("");
            } else {
                dateDays.setNumber(dayOfMonth + "");
                // Every call here passes -1, so only today is preselected, and only while today's
                // month is shown.
                if ((position != -1 && i == position)
                        || (myDate.getCurYear() == currentYear && myDate.getCurMonth() == currentMonth && dayOfMonth == currentDay)) {
                    //判断当前日期
                    dateDays.setCurrentDay(true);
                } else {
                    dateDays.setCurrentDay(false);
                }
                // For example, with today the 28th of a 31-day month, days 1 to 27 cannot be
                // picked, and in the next month days after the 4th cannot. When both bounds fall
                // in one month, such as today the 10th, days 10 to 17 remain pickable.
                if ((myDate.getCurYear() == currentYear && myDate.getCurMonth() == currentMonth && dayOfMonth < currentDay)
                        || (myDate.getCurYear() == yearAfterSeven && myDate.getCurMonth() == monthAfterSeven && dayOfMonth > dayAfterSeven)) {
                    //不可选日期(历史日期，以及七天后日期)
                    dateDays.setCheckFalg(false);
                } else {
                    //可选日期
                    dateDays.setCheckFalg(true);
                }
                dayOfMonth++;
            }
            dateDaysList.add(dateDays);
        }

        calendarTableAdapter.notifyDataSetChanged();
        // A new month clears the chosen time; a preselected day is tapped as the user would, so
        // its booked slots get disabled.
        enableRadioButton();
        for (int i = 0; i < dateDaysList.size(); i++) {
            if (dateDaysList.get(i).isCurrentDay()) {
                // Cleared because onItemClick skips cells already flagged; that call sets the flag
                // again and checks the bookings.
                dateDaysList.get(i).setCurrentDay(false);
                onItemClickCallback.onItemClick(i);
            }
        }
    }

    @Override
    protected boolean isAutoInit() {
        return true;
    }
}
