/*
 * Shows the member's watch record: today's minutes, days watched and total hours, plus a line
 * chart of the per-day list. initData sends one presenter request, and getMemberRecordSuccess
 * fills the text views and then draws the chart when the day list has entries. The chart's x
 * labels count back from today. Its values are per-day totals divided by 60 and rounded up, and
 * its axis top is the largest value rounded up to a multiple of 4.
 */
package com.calrelio.score.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.calrelio.score.BaseImplActivity;
import com.calrelio.score.R;
import com.calrelio.score.mvp.LearnRecordBean;
import com.calrelio.score.mvp.RecordDetailBean;
import com.calrelio.score.utils.Tools;
import com.calrelio.score.view.LineChartManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LearnRecordActivity extends BaseImplActivity {
    private TextView tv_record_learn_hours;
    private TextView tv_record_learn_days;
    private TextView tv_record_total_hours;
    private LineChart line_chart;

    private List<LearnRecordBean> timeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_record);
        // initView runs before initData so the views are found before any reply fills them.
        initView();
        initData();
    }


    @Override
    protected void initData() {
        showProgressDialog();
        mPresenter.getMemberRecord(Tools.getInstance().getUserToken());
    }

    @Override
    public void getMemberRecordSuccess(RecordDetailBean recordDetailBean) {
        super.getMemberRecordSuccess(recordDetailBean);
        dismissProgressDialog();
        if (recordDetailBean != null) {
            // Integer division truncates, so 125 gives 2 minutes.
            int todayTime = recordDetailBean.getToday_watch_time() / 60;
            tv_record_learn_hours.setText(todayTime + "分钟");
            tv_record_learn_days.setText(recordDetailBean.getSum_watch_day() + "天");
            // Float division keeps the fraction: 5400 gives 1.5, shown to one decimal.
            float totalTime = recordDetailBean.getTotal_watch_time() * 1.0f / 3600;
            tv_record_total_hours.setText(String.format("%.1f", totalTime) + "小时");

            // A null or empty day list leaves the chart as it was.
            if (recordDetailBean.getDaylist() != null && recordDetailBean.getDaylist().size() > 0) {
                timeList.clear();
                timeList.addAll(recordDetailBean.getDaylist());
                initLineChart();
            }
        }
    }


    private void initLineChart() {
        LineChartManager lineChartManager = new LineChartManager(line_chart);
        //x轴数据
        List<String> month = new ArrayList<>();
        for (int i = 0; i < timeList.size(); i++) {
            if (i < timeList.size()) {
                // The last entry is today; daysAgo counts days back from today, e.g. with 7
                // entries index 0 is 6 days ago. Earlier days are labelled "month.day".
                int daysAgo = timeList.size() - i - 1;
                if (daysAgo > 0) {
                    Calendar ca = Calendar.getInstance();
                    ca.setTime(new Date());
                    // Calendar.add rolls over month and year boundaries, so going back past the
                    // 1st lands on the right day of the previous month.
                    ca.add(Calendar.DATE, -daysAgo);
                    // Calendar.MONTH is zero-based, so 1 is added for display.
                    int monthOfYear = ca.get(Calendar.MONTH) + 1;
                    if (monthOfYear == 13) {
                        monthOfYear = 1;
                    }
                    month.add(monthOfYear + "." + ca.get(Calendar.DAY_OF_MONTH));
                } else {
                    month.add("今日");
                }
            }
        }
        for (int i = 0; i < month.size(); i++) {
            Log.e("=========：", "" + month.get(i));
        }

        List<List<Integer>> allData = new ArrayList<>();
        int maxWatchTimes = 0;
        int minWatchTimes = 0;
        int maxNum = 4;
        //数据
        for (int j = 0; j < 4; j++) {
            List<Integer> datas = new ArrayList<>();
            for (int i = 0; i < timeList.size(); i++) {
                int watchH;
                int sum_watch_times = timeList.get(i).getSum_watch_times();
                // Rounds up to whole units of 60: 61 gives 2, 120 gives 2 and 0 gives 0.
                if (sum_watch_times % 60 > 0) {
                    watchH = sum_watch_times / 60 + 1;
                } else {
                    watchH = sum_watch_times / 60;
                }
                if (maxWatchTimes < watchH) {
                    maxWatchTimes = watchH;
                }
                if (minWatchTimes > watchH) {
                    minWatchTimes = watchH;
                }
                datas.add(watchH);
            }
            allData.add(datas);
        }

        // The top stays 4 when every value is 0, so the axis keeps a range. Otherwise it rounds up
        // to a multiple of 4: a max of 9 leaves remainder 1, giving 9 + 4 - 1 = 12, while a max of
        // 8 stays 8.
        if (maxWatchTimes != 0) {
            maxNum = maxWatchTimes;
            //向上取整到4的倍数
            int num = maxWatchTimes % 4;
            if (num > 0) {
                maxNum += 4;
                maxNum = maxNum - num;
            }
        }

        //数据背景线阴影
        List<Drawable> drawables = new ArrayList<>();

        Drawable drawable1 = getResources().getDrawable(R.drawable.drawable_57);
        drawables.add(drawable1);

        int color1 = getResources().getColor(R.color.green_57);

        //绘图
        lineChartManager.showLineChart(month, allData.get(0), "", color1, drawable1);

        lineChartManager.setDescription("");
        lineChartManager.setYAxis(maxNum, 0f, 5);
        // Tells the chart that its data changed, so it recomputes before the next draw.
        line_chart.notifyDataSetChanged();
    }


    @Override
    protected void initView() {
        tv_record_learn_hours = findViewById(R.id.tv_record_learn_hours);
        tv_record_learn_days = findViewById(R.id.tv_record_learn_days);
        tv_record_total_hours = findViewById(R.id.tv_record_total_hours);
        line_chart = findViewById(R.id.line_chart);
        line_chart.setDragEnabled(true);//可以拖动
        line_chart.getDescription().setEnabled(true);//右下角标签
    }

    @Override
    public int getLayout() {
        return R.layout.activity_learn_record;
    }
}
