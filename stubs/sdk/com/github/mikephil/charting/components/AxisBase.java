// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: the subset the app uses.
// Settings shared by the x and y axes. Labels are always spaced evenly (as with forced label counts).
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase {
    private int labelCount = 6;
    private boolean forceLabels;
    private float axisMinimum, axisMaximum;
    private boolean customMinimum, customMaximum;
    private float textSize = 10f;
    private int textColor = Color.DKGRAY;
    private boolean drawLabels = true;
    private ValueFormatter valueFormatter = new ValueFormatter() {
    };

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
        customMinimum = true;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
        customMaximum = true;
    }

    /** The set minimum, or the given data minimum if none was set. */
    public float minimumOr(float dataMin) {
        return customMinimum ? axisMinimum : dataMin;
    }

    /** The set maximum, or the given data maximum if none was set. */
    public float maximumOr(float dataMax) {
        return customMaximum ? axisMaximum : dataMax;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
