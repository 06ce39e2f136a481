/*
 * Shows another student's learning record: initData reads the student ID from the launching intent
 * and asks the presenter for that student's record behind a progress dialog.
 * searchOtherRecordSuccess fills today's minutes, the day count and the total hours, and then
 * refills the daily time list and draws the chart, and refills the subject list for the adapter,
 * but only for lists that come back non-empty. Tapping a subject opens StudentLearnDetailActivity
 * with the same student ID and that subject's bean.
 */
package com.calrelio.score.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.adapter.OtherRecordSubjectItemAdapter;
import com.calrelio.score.listener.OnItemSubClick;
import com.calrelio.score.mvp.LearnRecordBean;
import com.calrelio.score.mvp.MyLearnCourseBean;
import com.calrelio.score.mvp.OtherRecordBean;
import com.calrelio.score.mvp.SearchOtherParam;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.view.LineChartManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SearchStudentResultActivity extends BaseImplActivity {

    private String studentID;
    private LineChart line_chart;
    private TextView tv_other_record_today_minutes, tv_other_record_total_hours, tv_other_record_days;
    private RecyclerView rv_learn_subject;
    private OtherRecordSubjectItemAdapter otherRecordSubjectItemAdapter;

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place and never
     * replaced; replacing it would leave the adapter showing the old list.
     */
    private List<MyLearnCourseBean> subjectList = new ArrayList<>();
    /**
     * One entry per day; the chart labels treat the last entry as today and each earlier one as
     * one more day back.
     */
    private List<LearnRecordBean> timeList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_search_student_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        tv_other_record_today_minutes = findViewById(R.id.tv_other_record_today_minutes);
        tv_other_record_days = findViewById(R.id.tv_other_record_days);
        tv_other_record_total_hours = findViewById(R.id.tv_other_record_total_hours);

        line_chart = findViewById(R.id.line_chart);
        rv_learn_subject = findViewById(R.id.rv_learn_subject);

        line_chart.setDragEnabled(true);  // 是否可以拖动
        Description description = line_chart.getDescription();//描述
        description.setEnabled(true);
        line_chart.getLegend().setEnabled(true);

        otherRecordSubjectItemAdapter = new OtherRecordSubjectItemAdapter(this, subjectList, onItemClickCallback);
        rv_learn_subject.setAdapter(otherRecordSubjectItemAdapter);
    }

    @Override
    protected void initData() {
        studentID = getIntent().getStringExtra("studentID");
        showProgressDialog();
        mPresenter.searchOtherRecord(Tools.getInstance().getUserToken(), new SearchOtherParam(studentID));
    }

    @Override
    public void searchOtherRecordSuccess(OtherRecordBean data) {
        dismissProgressDialog();
        // Dividing by 60 turns the value into minutes, the same seconds-to-minutes step the chart
        // uses.
        tv_other_record_today_minutes.setText(data.getToday_watch_time() / 60 + "分钟");
        tv_other_record_days.setText(data.getSum_watch_day() + "天");
        // Multiplying by 1.0f makes the division floating-point so part hours survive: 5400 gives
        // 1.5, shown as "1.5小时".
        float totalHours = data.getTotal_watch_time() * 1.0f / 3600;/*计算小时数*/
        tv_other_record_total_hours.setText(String.format("%.1f", totalHours) + "小时");

        // A null or empty day list leaves timeList and the chart as they were.
        if (data.getDaylist() != null && data.getDaylist().size() > 0) {
            timeList.clear();
            timeList.addAll(data.getDaylist());
            initLineChart();
        }

        if (data.getList() != null && data.getList().size() > 0) {
            subjectList.clear();
            subjectList.addAll(data.getList());
            otherRecordSubjectItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isAutoInit() {
        return true;
    }

    /**
     * Builds one label per entry in timeList and a series of minutes per day, then scales the Y
     * axis to the largest value.
     */
    private void initLineChart() {
        LineChartManager mLineChartManager = new LineChartManager(line_chart);
        ArrayList<String> labels = new ArrayList();
        int maxMinute = 0, minMinute = 0;
        for (int i = 0; i < timeList.size(); i++) {
            // diff is how many days before today entry i lies: with 3 entries on the 10th of March
            // the labels come out "3.8", "3.9", "今日".
            int diff = timeList.size() - i - 1;

            if (diff > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.DAY_OF_MONTH, -diff);
                // Calendar.MONTH counts from 0, hence the +1.
                int mon = calendar.get(Calendar.MONTH) + 1;
                if (mon == 13)
                    mon = 1;
                labels.add(mon + "." + calendar.get(Calendar.DAY_OF_MONTH));
            } else {
                labels.add("今日");
            }
        }
        for (int i = 0; i < labels.size(); i++) {
            Log.e("=========：", labels.get(i) + "");
        }

        List<List<Integer>> lists = new ArrayList<>();
        int ySize = 4;
        // 对LineChart数据的操作
        for (int a = 0; a < ySize; a++) {
            List<Integer> lineChartList = new ArrayList<>();
            for (int i = 0; i < timeList.size(); i++) {
                int m = timeList.get(i).getSum_watch_times();
                // Seconds are rounded up to whole minutes: 61 gives 2, 120 gives 2, 0 gives 0.
                if (m % 60 > 0)
                    m = m / 60 + 1;
                else
                    m = m / 60;
                if (maxMinute < m)
                    maxMinute = m;
                if (minMinute > m)
                    minMinute = m;
                lineChartList.add(m);
            }
            lists.add(lineChartList);
        }
        // Rounds the top value up to a multiple of 4: 9 becomes 13 and then 12, while 8 stays 8.
        // When every day is 0, ySize keeps its value of 4.
        if (maxMinute != 0) {
            if (maxMinute % 4 > 0) {
                maxMinute += 4;
                maxMinute = maxMinute - (maxMinute % 4);
            }
            ySize = maxMinute;
        }

        int colour = getResources().getColor(R.color.green_57);
        Drawable drawable = getResources().getDrawable(R.drawable.drawable_57);
        // Only the first series is drawn, using the green colour and the fill drawable.
        mLineChartManager.showLineChart(labels, lists.get(0), "", colour, drawable);
        mLineChartManager.setDescription("");
        mLineChartManager.setYAxis(ySize, 0, 5);
        line_chart.notifyDataSetChanged();
    }

    //item点击监听事件
    private OnItemSubClick onItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            // position indexes subjectList, the same list the adapter shows, so it matches the
            // tapped row.
            Intent intent = new Intent(SearchStudentResultActivity.this, StudentLearnDetailActivity.class);
            intent.putExtra("studentID", studentID);
            intent.putExtra("courseBean", subjectList.get(position));
            startActivity(intent);
        }
    };
}
