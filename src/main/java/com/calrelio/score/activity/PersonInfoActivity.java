/*
 * Collects a student's profile, namely grade, region, boarding choice, boarding period or home
 * time, and exam date, then submits it and moves on to the main screen. initData fires two
 * presenter requests. getPersonInfoSuccess fills the form from the saved profile, and
 * getStuBaseInfoSuccess fills the option lists (regions, grades, boarding periods, boarding
 * choices) that the picker dialogs read. All pickers write into the shared personalInfoBean, which
 * the submit handler checks and sends. requestSuccess then marks the profile complete and opens
 * MainActivity.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.CalendarTableAdapter;
import com.calrelio.score.adapter.GradeTypeItemAdapter;
import com.calrelio.score.bean.MyDate;
import com.calrelio.score.bean.MyDateDays;
import com.calrelio.score.bean.UserBean;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.GradeTypeBean;
import com.calrelio.score.mvp.PersonalInfoBean;
import com.calrelio.score.mvp.Province;
import com.calrelio.score.mvp.StuBaseInfoBean;
import com.calrelio.score.utils.Logger;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.utils.Utility;
import com.calrelio.score.view.TipsDialog;
import com.calrelio.score.wheel.CityPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PersonInfoActivity extends BaseImplActivity {
    private TextView tv_personal_jump;
    private TextView tv_stu_phone, tv_stu_id, tv_stu_grade, tv_stu_address, tv_school_name, tv_school_time;
    private EditText edit_parent_phone, edit_home_time;
    private TextView tv_exam_time;
    private RadioGroup rg_temp;
    private RadioButton rb_temp_school, rb_live_school;
    private Group group_live_school, group_go_home;
    private TextView textView71;
    /**
     * Rebuilt each time the grade dialog opens, and read by onGradeItemClickCallback to refresh
     * the list after a tap.
     */
    GradeTypeItemAdapter gradeTypeItemAdapter;
    private GradeTypeItemAdapter liveSchoolItemAdapter;
    /**
     * Option lists filled once by getStuBaseInfoSuccess. The picker methods skip opening their
     * dialog while the matching list is still empty.
     */
    private List<GradeTypeBean> mGradeTypeList = new ArrayList<>();
    private List<GradeTypeBean> mLiveSchoolList = new ArrayList<>();
    /**
     * Two boarding choices. Index 0 labels and backs rb_temp_school and index 1 backs
     * rb_live_school, and their ids ("0" or "1") are what gets stored and sent.
     */
    private List<GradeTypeBean> mIsLiveSchoolList = new ArrayList<>();
    private List<Province> mProvinceList = new ArrayList<>();
    /**
     * Working copy of the profile. It is replaced by the server copy on load and then changed in
     * place by each picker and the radio group, so the submit handler reads the user's latest
     * picks from here rather than from the screen text.
     */
    private PersonalInfoBean personalInfoBean = new PersonalInfoBean();

    @Override
    protected boolean isAutoInit() {
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The progress dialog is dismissed only in getStuBaseInfoSuccess, so it stays up until the
        // option lists arrive, whatever the order of the two replies.
        showProgressDialog();
        mPresenter.getPersonInfo(Tools.getInstance().getUserToken());
        mPresenter.getStuBaseInfo(Tools.getInstance().getUserToken());
    }

    @Override
    public void getPersonInfoSuccess(PersonalInfoBean bean) {
        super.getPersonInfoSuccess(bean);
        if (bean != null) {
            // Keeps the server copy so the later boarding-choice preset and the submit handler see
            // its grade, region and boarding values even if the user never reopens those pickers.
            this.personalInfoBean = bean;
            if (!TextUtils.isEmpty(bean.getMobile())) {
                tv_stu_phone.setText(Utility.formatPhone(bean.getMobile()));
            }
            if (!TextUtils.isEmpty(bean.getStu_no())) {
                tv_stu_id.setText(bean.getStu_no());
            }
            if (!TextUtils.isEmpty(bean.getParent_mobile())) {
                edit_parent_phone.setText(bean.getParent_mobile());
            }
            if (!TextUtils.isEmpty(bean.getGrade_id())) {
                // Grade id "1" shows the junior-secondary label, and any other non-empty id shows
                // the senior-secondary label.
                tv_stu_grade.setText(bean.getGrade_id().equals("1") ? "初中学段" : "高中学段");
            }
            if (!TextUtils.isEmpty(bean.getProvince())) {
                tv_stu_address.setText(bean.getProvince() + bean.getCity());
            }
            if (!TextUtils.isEmpty(bean.getExamtime())) {
                // The stored exam time is a number string, parsed to int and formatted by
                // Utility.String2Date for display. Text that is not a number would make parseInt
                // throw.
                tv_exam_time.setText(Utility.String2Date(Integer.parseInt(bean.getExamtime())));
            }
        } else {
            // A null reply still leaves a non-null bean, so the submit handler can call its
            // getters.
            personalInfoBean = new PersonalInfoBean();
        }
    }

    @Override
    public void getStuBaseInfoSuccess(StuBaseInfoBean bean) {
        super.getStuBaseInfoSuccess(bean);
        // Dismissed here as the end of the loading phase started in initData.
        dismissProgressDialog();
        if (bean != null) {
            // Lists are only appended to, so each reply adds its items once to the empty starting
            // lists.
            if (bean.getList() != null && bean.getList().size() > 0) {
                mProvinceList.addAll(bean.getList());
            }
            if (bean.getGrade() != null && bean.getGrade().size() > 0) {
                mGradeTypeList.addAll(bean.getGrade());
            }
            if (bean.getAtschool_times() != null && bean.getAtschool_times().size() > 0) {
                mLiveSchoolList.addAll(bean.getAtschool_times());
            }
            if (bean.getIsatschool() != null && bean.getIsatschool().size() > 0) {
                mIsLiveSchoolList.addAll(bean.getIsatschool());
                // Button labels come from the server list, so the two radio buttons follow the
                // order of getIsatschool.
                rb_temp_school.setText(mIsLiveSchoolList.get(0).getName());
                rb_live_school.setText(mIsLiveSchoolList.get(1).getName());
                // The saved boarding choice is applied only if the profile reply has already
                // replaced personalInfoBean; otherwise the empty starting bean has no choice and
                // neither button is clicked.
                if (personalInfoBean != null) {
                    if (!TextUtils.isEmpty(personalInfoBean.getIsatschool())) {
                        if (personalInfoBean.getIsatschool().equals("0")) {
                            // performClick goes through the radio group's change listener, which
                            // stores the id and switches the visible group just as a user tap
                            // would.
                            rg_temp.getChildAt(0).performClick();
                            if (!TextUtils.isEmpty(personalInfoBean.getAtschool_times())) {
                                // Translates the saved boarding-period id into its display name by
                                // a linear search. An id with no match leaves the field blank.
                                for (int i = 0; i < mLiveSchoolList.size(); i++) {
                                    if (mLiveSchoolList.get(i).getId().equals(personalInfoBean.getAtschool_times())) {
                                        tv_school_time.setText(mLiveSchoolList.get(i).getName());
                                        break;
                                    }
                                }
                            }
                        }
                        if (personalInfoBean.getIsatschool().equals("1")) {
                            rg_temp.getChildAt(1).performClick();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initListener() {
        tv_personal_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip link: opens the main screen without saving and closes this screen, so back
                // does not return here.
                Intent intent = new Intent(PersonInfoActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tv_stu_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGrade();
            }
        });
        tv_stu_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddress();
            }
        });
        tv_school_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDuringSchool();
            }
        });
        tv_exam_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectExamTime();
            }
        });
        textView71.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in on-screen order and stop at the first failure, so the user sees
                // one toast at a time.
                String parentPhone = edit_parent_phone.getText().toString().trim();
                //家长电话
                if (TextUtils.isEmpty(parentPhone)) {
                    showToast("请输入家长电话");
                    return;
                }
                String grade = tv_stu_grade.getText().toString().trim();
                //所读年级
                if (TextUtils.isEmpty(grade)) {
                    showToast("请选择所读年级");
                    return;
                }
                String address = tv_stu_address.getText().toString().trim();
                //所属地址
                if (TextUtils.isEmpty(address)) {
                    showToast("请选择所在属地");
                    return;
                }
                String schoolName = tv_school_name.getText().toString().trim();
                //学校名

                if (TextUtils.isEmpty(personalInfoBean.getIsatschool())) {
                    showToast("请选择是否住校");
                    return;
                }
                String timeHome = edit_home_time.getText().toString().trim();

                // Boarding choice "0" requires a boarding period picked through
                // selectDuringSchool, and choice "1" requires a home time typed into the edit box.
                if (personalInfoBean.getIsatschool().equals("0") && TextUtils.isEmpty(personalInfoBean.getAtschool_times())) {
                    showToast("请选择住校周期");
                    return;
                }

                if (personalInfoBean.getIsatschool().equals("1") && TextUtils.isEmpty(timeHome)) {
                    showToast("请填写几点放学到家");
                    return;
                }
                String examTime = tv_exam_time.getText().toString().trim();
                // The exam field is filled only by the exam-date dialog or the loaded profile, so
                // empty text means no date was ever chosen.
                if (TextUtils.isEmpty(examTime)) {
                    showToast("请选择中考/高考时间");
                    return;
                }
                showProgressDialog();
                // The constructor arguments are positional, and the first three are sent blank.
                // The exam date text is converted through Utility.Date2UnixTime and sent as a
                // string.
                mPresenter.submitPersonInfo(Tools.getInstance().getUserToken(), new PersonalInfoBean("", "", "", parentPhone, personalInfoBean.getIsatschool(), personalInfoBean.getAtschool_times(), Utility.Date2UnixTime(examTime) + "", personalInfoBean.getGrade_id(), personalInfoBean.getProvince(), personalInfoBean.getCity()));
            }
        });
        rg_temp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Visibility follows the id of the chosen option, not which button was tapped. Id
                // "0" shows the boarding-period group, and any other id shows the go-home group.
                // INVISIBLE keeps the go-home group's space, while GONE removes the boarding group
                // from layout. Until the options have loaded there is no id to take.
                if (mIsLiveSchoolList.size() < 2) {
                    return;
                }
                switch (checkedId) {
                    case R.id.rb_live_school:
                        // Stores the id, not the label, so the value sent follows the server list
                        // and does not depend on the button's text.
                        personalInfoBean.setIsatschool(mIsLiveSchoolList.get(1).getId());
                        if (mIsLiveSchoolList.get(1).getId().equals("0")) {
                            group_live_school.setVisibility(View.VISIBLE);
                            group_go_home.setVisibility(View.INVISIBLE);
                        } else {
                            group_live_school.setVisibility(View.GONE);
                            group_go_home.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.rb_temp_school:
                        personalInfoBean.setIsatschool(mIsLiveSchoolList.get(0).getId());
                        if (mIsLiveSchoolList.get(0).getId().equals("0")) {
                            group_live_school.setVisibility(View.VISIBLE);
                            group_go_home.setVisibility(View.INVISIBLE);
                        } else {
                            group_live_school.setVisibility(View.GONE);
                            group_go_home.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void requestSuccess(String result) {
        // Reached after submitPersonInfo succeeds. The server's message is shown, and the
        // completion flag is saved before leaving.
        super.requestSuccess(result);
        dismissProgressDialog();
        showToast(result);
        // Records that the profile is done, through Tools, before MainActivity opens.
        Tools.getInstance().setCompleteStuInfo(PersonInfoActivity.this, true);
        startActivity(new Intent(PersonInfoActivity.this, MainActivity.class));
        finish();
    }

    private void selectGrade() {
        // With no grade options loaded yet, a tap on the grade field does nothing.
        if (mGradeTypeList.size() > 0) {
            TipsDialog tipsSingleDialog = TipsDialog.createBottomDialog1(this, R.layout.dialog_person_grade);
            RecyclerView recyclerView = tipsSingleDialog.findViewById(R.id.rv_grade_type);
            TextView tv_confirm = tipsSingleDialog.findViewById(R.id.tv_confirm_grade);
            ImageView img_close = tipsSingleDialog.findViewById(R.id.img_grade_close);
            // A new adapter over the same list is built on each open, so checked flags set in an
            // earlier dialog show again.
            gradeTypeItemAdapter = new GradeTypeItemAdapter(this, mGradeTypeList, onGradeItemClickCallback);
            recyclerView.setAdapter(gradeTypeItemAdapter);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the first checked option. If nothing is checked, the confirm button
                    // just closes the dialog and leaves grade unchanged.
                    for (int i = 0; i < mGradeTypeList.size(); i++) {
                        if (mGradeTypeList.get(i).isChecked()) {
                            personalInfoBean.setGrade_id(mGradeTypeList.get(i).getId());
                            tv_stu_grade.setText(mGradeTypeList.get(i).getName());
                            break;
                        }
                    }
                    tipsSingleDialog.dismiss();
                }
            });
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsSingleDialog.dismiss();
                }
            });
            // Not cancelable, so the dialog closes only through the confirm or close buttons.
            tipsSingleDialog.setCancelable(false);
            tipsSingleDialog.show();
        }
    }

    private void selectAddress() {
        if (mProvinceList.size() > 0) {
            TipsDialog tipsSingleDialog = TipsDialog.createBottomDialog(this, R.layout.dialog_picker_province);
            ImageView img_close = tipsSingleDialog.findViewById(R.id.imageView57);
            TextView tv_confirm = tipsSingleDialog.findViewById(R.id.tv_confirm_address);
            final CityPickerView citypicker = tipsSingleDialog.findViewById(R.id.citypicker);
            // The picker is fed the full province list, which carries its cities, from
            // getStuBaseInfoSuccess.
            citypicker.initProvinceList(mProvinceList);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Display text is the province and city names run together with no separator,
                    // matching the format getPersonInfoSuccess uses for a loaded profile.
                    tv_stu_address.setText(citypicker.getProvinceStr() + citypicker.getCityStr());
                    // Province and city are stored as the picker's name strings, which the submit
                    // handler sends unchanged.
                    personalInfoBean.setProvince(citypicker.getProvinceStr());
                    personalInfoBean.setCity(citypicker.getCityStr());
                    tipsSingleDialog.dismiss();
                }
            });
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsSingleDialog.dismiss();
                }
            });
            tipsSingleDialog.setCancelable(false);
            tipsSingleDialog.show();
        }
    }

    private void selectDuringSchool() {
        if (mLiveSchoolList.size() > 0) {
            TipsDialog tipsSingleDialog = TipsDialog.createBottomDialog1(this, R.layout.dialog_live_school_time);
            ImageView img_close = tipsSingleDialog.findViewById(R.id.img_live_close);
            TextView tv_confirm = tipsSingleDialog.findViewById(R.id.tv_confirm_live);
            RecyclerView recyclerView = tipsSingleDialog.findViewById(R.id.rv_live_school);
            // Kept in a field because onSchoolItemClickCallback refreshes this adapter after each
            // tap.
            liveSchoolItemAdapter = new GradeTypeItemAdapter(this, mLiveSchoolList, onSchoolItemClickCallback);
            recyclerView.setAdapter(liveSchoolItemAdapter);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first checked period wins. Confirming with none checked closes the
                    // dialog and keeps the previous period.
                    for (int i = 0; i < mLiveSchoolList.size(); i++) {
                        if (mLiveSchoolList.get(i).isChecked()) {
                            personalInfoBean.setAtschool_times(mLiveSchoolList.get(i).getId());
                            tv_school_time.setText(mLiveSchoolList.get(i).getName());
                            break;
                        }
                    }
                    tipsSingleDialog.dismiss();
                }
            });
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsSingleDialog.dismiss();
                }
            });
            tipsSingleDialog.setCancelable(false);
            tipsSingleDialog.show();
        }
    }

    /**
     * Calendar state for the exam-date dialog. currentYear, currentMonth and currentDay hold today
     * when the dialog opens, while myDate holds the month on display. The currentMonth field and
     * myDate both use Calendar's 0-based months.
     */
    private Calendar calendar;
    private int currentDay, currentMonth, currentYear;
    private MyDate myDate;
    private CalendarTableAdapter calendarTableAdapter;
    /**
     * Day cells for the displayed month: blank leading cells, then one per day. The adapter,
     * initDateList and both click handlers all share this one list.
     */
    private List<MyDateDays> dateDaysList = new ArrayList<>();

    private void selectExamTime() {
        TipsDialog tipsSingleDialog = TipsDialog.createBottomDialog1(this, R.layout.dialog_exam_time);
        ImageView img_next = tipsSingleDialog.findViewById(R.id.img_exam_date_next);
        final TextView tv_exam_date = tipsSingleDialog.findViewById(R.id.tv_exam_date);
        TextView tv_confirm = tipsSingleDialog.findViewById(R.id.tv_confirm_exam);
        final ImageView img_last = tipsSingleDialog.findViewById(R.id.img_exam_date_last);
        ImageView img_close = tipsSingleDialog.findViewById(R.id.img_exam_close);
        RecyclerView mRecyclerView = tipsSingleDialog.findViewById(R.id.rv_exam_calendar);

        // The adapter wraps dateDaysList directly, so initDateList only has to refill the list and
        // notify.
        calendarTableAdapter = new CalendarTableAdapter(this, dateDaysList, onItemClickCallback);
        mRecyclerView.setAdapter(calendarTableAdapter);

        // Today is read afresh on each open, and the dialog always starts on the current month.
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        tv_exam_date.setText(currentYear + "年" + (currentMonth + 1) + "月");

        myDate = new MyDate();
        myDate.setCurYear(currentYear);
        myDate.setCurMonth(currentMonth);

        // -1 means no index is forced. The selected day is then today, and only while today's
        // month is shown.
        initDateList(-1);
        //上一个月
        img_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation cannot go back past the current month. At that month the button only
                // switches its image to level 1 and the month stays put.
                if (myDate.getCurYear() == currentYear && myDate.getCurMonth() == currentMonth) {
                    img_last.setImageLevel(1);
                    return;
                }
                // Month 0 wraps to month 11 of the previous year.
                if (myDate.getCurMonth() == 0) {
                    myDate.setCurYear(myDate.getCurYear() - 1);
                    myDate.setCurMonth(11);
                } else {
                    myDate.setCurMonth(myDate.getCurMonth() - 1);
                }
                tv_exam_date.setText(myDate.getCurYear() + "年" + (myDate.getCurMonth() + 1) + "月");
                initDateList(-1);
            }
        });
        //下一个月
        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any forward step leaves the earliest month, so the back arrow's image is reset
                // to level 0.
                if (img_last.getDrawable().getLevel() == 1) {
                    img_last.setImageLevel(0);
                }
                // Month 11 wraps to month 0 of the following year.
                if (myDate.getCurMonth() == 11) {
                    myDate.setCurYear(myDate.getCurYear() + 1);
                    myDate.setCurMonth(0);
                } else {
                    myDate.setCurMonth(myDate.getCurMonth() + 1);
                }
                tv_exam_date.setText(myDate.getCurYear() + "年" + (myDate.getCurMonth() + 1) + "月");
                initDateList(-1);
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the first selected cell. In a later month with no tapped day, nothing is
                // selected and the exam field keeps its old value.
                for (int i = 0; i < dateDaysList.size(); i++) {
                    if (dateDaysList.get(i).isCurrentDay()) {
                        // Month and day are zero-padded to two digits. For example month index 2
                        // and day 7 give "-03-07", the yyyy-MM-dd text that the submit handler
                        // converts with Utility.Date2UnixTime.
                        String month = myDate.getCurMonth() + 1 + "";
                        if (myDate.getCurMonth() + 1 < 10) {
                            month = "0" + month;
                        }
                        String day = dateDaysList.get(i).getNumber();
                        if (Integer.parseInt(day) < 10) {
                            day = "0" + day;
                        }
                        tv_exam_time.setText(myDate.getCurYear() + "-" + month + "-" + day);
                        Logger.e(tv_exam_time.getText().toString() + "时间：" + Utility.Date2UnixTime(tv_exam_time.getText().toString()));
                        break;
                    }
                }
                tipsSingleDialog.dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    /**
     * 初始化当前显示月份的日期数据
     */
    private void initDateList(int checkIndex) {
        // Clears in place rather than replacing the list, because the adapter holds this same list
        // object.
        if (dateDaysList.size() > 0) {
            dateDaysList.clear();
        }
        calendar.set(Calendar.YEAR, myDate.getCurYear());
        calendar.set(Calendar.MONTH, myDate.getCurMonth());
        // Day 1 is set before DAY_OF_WEEK is read, so index gives the weekday of the month's first
        // day (1 for Sunday through 7 for Saturday).
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //获取开始的index
        int index = calendar.get(Calendar.DAY_OF_WEEK);
        Logger.e("本月：" + calendar.get(Calendar.MONTH));
        Logger.e("本日：" + calendar.get(Calendar.DAY_OF_MONTH));
        Logger.e("星期几：" + calendar.get(Calendar.DAY_OF_WEEK));
        // 获取当前月有多少天
        int monthNumber = index + 30 - 1;
        //获取当前是哪个月
        int month = myDate.getCurMonth() + 1;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                monthNumber = index + 31 - 1;
                break;
            case 2:
                // February asks the calendar for its length, which is 29 in leap years and 28
                // otherwise. The calendar is already set to day 1 of this month.
                monthNumber = index + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;
                break;
            default:
                monthNumber = index + 30 - 1;
                break;
        }


        int tempDay = 1;
        //初始化星期数据
        for (int i = 0; i < monthNumber; i++) {
            MyDateDays myDateDays = new MyDateDays();
            // The first index - 1 cells are blank padding so that day 1 lands under its weekday
            // column.
            if (i < index - 1) {
                myDateDays.setNumber("");
            } else {
                myDateDays.setNumber(tempDay + "");
                //判断是否为选中的日期
                if ((checkIndex != -1 && i == checkIndex) || (myDate.getCurYear() == currentYear && myDate.getCurMonth() == currentMonth && tempDay == currentDay)) {
                    myDateDays.setCurrentDay(true);
                } else {
                    myDateDays.setCurrentDay(false);
                }
                //判断日期是否可以选择 早于今天的不可选择
                if (myDate.getCurYear() == currentYear && myDate.getCurMonth() == currentMonth && tempDay < currentDay) {
                    myDateDays.setCheckFalg(false);
                } else {
                    // Moving the calendar's day here does not affect later months, because each
                    // call first sets year, month and day 1 again.
                    calendar.set(Calendar.DAY_OF_MONTH, tempDay);
                    myDateDays.setCheckFalg(true);
                }
                tempDay++;
            }
            dateDaysList.add(myDateDays);
        }
        // A single notify after the rebuild redraws the whole grid.
        calendarTableAdapter.notifyDataSetChanged();
    }

    private OnItemSubClick onItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            MyDateDays myDateDays = dateDaysList.get(position);
            // Taps on blank cells, on past days or on the cell already selected are ignored. Blank
            // cells keep the default flag of a new MyDateDays, as no flag is set for them.
            if (myDateDays.isCheckFalg() && !myDateDays.isCurrentDay()) {
                myDateDays.setCurrentDay(true);
                // Keeps a single selection by clearing every other selected cell. The confirm
                // button later reads whichever cell is still selected.
                for (int i = 0; i < dateDaysList.size(); i++) {
                    if (i != position) {
                        if (dateDaysList.get(i).isCurrentDay()) {
                            dateDaysList.get(i).setCurrentDay(false);
                            myDate.setCurDay(Integer.valueOf(dateDaysList.get(i).getNumber()));
                        }
                    }
                }
                calendarTableAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void initView() {
        tv_personal_jump = findViewById(R.id.tv_personal_jump);
        tv_stu_phone = findViewById(R.id.tv_stu_phone);
        tv_stu_id = findViewById(R.id.tv_stu_id);
        tv_stu_grade = findViewById(R.id.tv_stu_grade);
        tv_stu_address = findViewById(R.id.tv_stu_address);
        tv_school_name = findViewById(R.id.tv_school_name);
        edit_parent_phone = findViewById(R.id.edit_parent_phone);
        edit_home_time = findViewById(R.id.edit_home_time);
        tv_exam_time = findViewById(R.id.tv_exam_time);
        rg_temp = findViewById(R.id.rg_temp);
        rb_temp_school = findViewById(R.id.rb_temp_school);
        rb_live_school = findViewById(R.id.rb_live_school);
        group_go_home = findViewById(R.id.group_go_home);
        group_live_school = findViewById(R.id.group_live_school);
        tv_school_time = findViewById(R.id.tv_school_time);
        textView71 = findViewById(R.id.textView71);
        // Fills phone and student number from the locally stored user at once, before the profile
        // reply arrives and may overwrite them.
        UserBean userBean = Tools.getInstance().getUserBean(PersonInfoActivity.this);
        tv_stu_phone.setText(Utility.formatPhone(userBean.getMobile()));
        tv_stu_id.setText(Utility.formatPhone(userBean.getStu_no()));
        // Default layout before any boarding choice: the go-home group is shown and the
        // boarding-period group is hidden.
        group_go_home.setVisibility(View.VISIBLE);
        group_live_school.setVisibility(View.GONE);

        // Callers pass "request_complete" as true to hide the skip link, so the form has to be
        // submitted to leave forward.
        boolean requestComplete = getIntent().getBooleanExtra("request_complete", false);
        if (requestComplete) {
            tv_personal_jump.setVisibility(View.GONE);
        }
    }

    /**
     * Single-choice handling for the boarding-period list: the tapped item is checked, all others
     * are cleared, and the list is redrawn. It relies on liveSchoolItemAdapter having been created
     * by selectDuringSchool.
     */
    OnItemSubClick onSchoolItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            for (int i = 0; i < mLiveSchoolList.size(); i++) {
                if (i == position) {
                    mLiveSchoolList.get(i).setChecked(true);
                    Logger.e("住校：" + mLiveSchoolList.get(i).getName());
                } else {
                    mLiveSchoolList.get(i).setChecked(false);
                }
            }
            liveSchoolItemAdapter.notifyDataSetChanged();
        }
    };
    /**
     * The same single-choice handling for grades, relying on gradeTypeItemAdapter from
     * selectGrade. The confirm button reads the checked flag set here.
     */
    OnItemSubClick onGradeItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            for (int i = 0; i < mGradeTypeList.size(); i++) {
                if (i == position) {
                    mGradeTypeList.get(i).setChecked(true);
                    Logger.e("年级：" + mGradeTypeList.get(i).getName());
                } else {
                    mGradeTypeList.get(i).setChecked(false);
                }
            }
            gradeTypeItemAdapter.notifyDataSetChanged();
        }
    };
}
