package com.calrelio.score.activity;

import static com.calrelio.score.activity.HomeSupport.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.calrelio.score.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 15: the learning record — today's minutes, days, total hours and the daily minutes chart. */
@RunWith(RobolectricTestRunner.class)
public class LearnRecordActivityTest {

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void showsTodayDaysTotalAndAWeekOfMinutesRoundedUpOnTheChart() {
        JsonObject extra = new JsonObject();   // 61 s more today: 661 s is 11 whole minutes, 12 begun minutes
        extra.addProperty("userid", "1");
        extra.addProperty("date", LocalDate.now().toString());
        extra.addProperty("seconds", 61);
        BackendServer.state().getAsJsonArray("watch").add(extra);

        LearnRecordActivity record = Robolectric.buildActivity(LearnRecordActivity.class).setup().get();
        LineChart chart = record.findViewById(R.id.line_chart);
        waitFor(() -> chart.getData() != null);
        assertEquals("11分钟", ((TextView) record.findViewById(R.id.tv_record_learn_hours)).getText().toString());
        assertEquals("3天", ((TextView) record.findViewById(R.id.tv_record_learn_days)).getText().toString());
        assertEquals("1.0小时", ((TextView) record.findViewById(R.id.tv_record_total_hours)).getText().toString());

        LineDataSet line = chart.getData().getDataSets().get(0);
        float[] minutes = new float[line.getEntryCount()];
        for (int i = 0; i < minutes.length; i++) minutes[i] = line.getEntryForIndex(i).getY();
        assertArrayEquals(new float[]{0, 0, 0, 0, 20, 30, 12}, minutes, 0f);
        assertEquals("今日", chart.getXAxis().getValueFormatter().getFormattedValue(6));
        assertEquals(32f, chart.getAxisLeft().maximumOr(0), 0f);   // 30 rounded up to a multiple of 4
    }
}
