/*
 * Wraps one MPAndroidChart LineChart. showLineChart builds a single filled data set whose x values
 * are list indexes, and has the x axis map those indexes back to label text. setDescription and
 * setYAxis adjust the chart and redraw it, while showLineChart never calls invalidate itself.
 */
package com.calrelio.score.view;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a LineChart with one line: one point per value, labelled below with the x label at the same
 * index, the area under the line filled with the given drawable.
 */
public class LineChartManager {
    private final LineChart lineChart;

    public LineChartManager(LineChart lineChart) {
        this.lineChart = lineChart;
    }

    public void showLineChart(final List<String> xLabels, List<Integer> values, String label, int color, Drawable fill) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            // Point i sits at x = i, so values and xLabels are paired by index: x 2 is labelled
            // with the third label.
            entries.add(new Entry(i, values.get(i)));
        }
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setColor(color);
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(fill);
        lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The axis value is truncated, so 2.7 gives index 2; values outside the label list
                // get an empty label instead of an exception.
                int index = (int) value;
                return index >= 0 && index < xLabels.size() ? xLabels.get(index) : "";
            }
        });
        lineChart.setData(new LineData(dataSet));
    }

    public void setDescription(String text) {
        lineChart.getDescription().setText(text);
        lineChart.invalidate();
    }

    public void setYAxis(float max, float min, int labelCount) {
        YAxis axis = lineChart.getAxisLeft();
        axis.setAxisMaximum(max);
        axis.setAxisMinimum(min);
        // With false, the chart may pick evenly spaced labels near labelCount instead of forcing
        // exactly that many.
        axis.setLabelCount(labelCount, false);
        lineChart.invalidate();
    }
}
