// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: the subset the app uses.
// What both charts share: description, legend, x axis, data and the drawing of caption and legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;

public abstract class Chart<T> extends View {
    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected final XAxis xAxis = new XAxis();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected T data;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Redraws from the current data. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Height kept free at the bottom for the legend and the description. */
    protected float footerHeight() {
        return dp(18);
    }

    protected void drawDescription(Canvas canvas) {
        if (description.isEnabled() && !description.getText().isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF666666);
            paint.setTextSize(dp(10));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(4),
                    getHeight() - getPaddingBottom() - dp(4), paint);
        }
    }

    /** Draws the index-th legend item (a colour square and the label) in a row at the bottom left. */
    protected void drawLegendItem(Canvas canvas, int index, String label, int color) {
        if (!legend.isEnabled() || label == null || label.isEmpty()) {
            return;
        }
        float x = getPaddingLeft() + dp(4) + index * dp(90);
        float y = getHeight() - getPaddingBottom() - dp(6);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(x, y - dp(8), x + dp(8), y, paint);
        paint.setColor(0xFF333333);
        paint.setTextSize(dp(10));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(label, x + dp(12), y, paint);
    }
}
