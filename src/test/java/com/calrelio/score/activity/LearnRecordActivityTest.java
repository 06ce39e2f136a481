/*
 * Opens the learning record for the signed-in seed user after adding 61 seconds of watch time
 * today, then checks the three summary texts and the week's chart. The today text floors seconds
 * to whole minutes, while the chart counts begun minutes. Today therefore reads 11 but plots 12.
 */
package com.calrelio.score.activity;

import static com.calrelio.score.activity.HomeSupport.*;
import static org.junit.Assert.*;


import com.calrelio.score.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonParser;

import java.time.LocalDate;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 15: the learning record — today's minutes, days, total hours and the daily minutes chart. */
@RunWith(RobolectricTestRunner.class)
public class LearnRecordActivityTest {

    @Test
    public void showsTodayDaysTotalAndAWeekOfMinutesRoundedUpOnTheChart() {
        signIn();
        // 61 s more today: 661 s is 11 whole minutes, 12 begun ones
        BackendServer.state().getAsJsonArray("watch").add(JsonParser.parseString(
                "{\"userid\": \"1\", \"date\": \"" + LocalDate.now() + "\", \"seconds\": 61}"));

        LearnRecordActivity record = Robolectric.buildActivity(LearnRecordActivity.class).setup().get();
        LineChart chart = record.findViewById(R.id.line_chart);
        // The chart gets data only after the server answers.
        waitFor(() -> chart.getData() != null);
        assertEquals("11分钟", text(record, R.id.tv_record_learn_hours));
        assertEquals("3天", text(record, R.id.tv_record_learn_days));
        assertEquals("1.0小时", text(record, R.id.tv_record_total_hours));

        LineDataSet line = chart.getData().getDataSets().get(0);
        float[] minutes = new float[line.getEntryCount()];
        for (int i = 0; i < minutes.length; i++) minutes[i] = line.getEntryForIndex(i).getY();
        // Seven days, oldest first, with today last; its 12 is 661 / 60 rounded up.
        assertArrayEquals(new float[]{0, 0, 0, 0, 20, 30, 12}, minutes, 0f);
        // Index 6, today, carries a label instead of a date.
        assertEquals("今日", chart.getXAxis().getValueFormatter().getFormattedValue(6));
        assertEquals(32f, chart.getAxisLeft().maximumOr(0), 0f);   // 30 rounded up to a multiple of 4
    }
}
