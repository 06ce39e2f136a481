// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: the subset the app uses.
// Draws its data sets as polylines over evenly spaced y grid lines, with x labels from the x axis'
// formatter, the area under a line filled when the data set asks for it, and values over the points.
// The whole range is always shown, so there is nothing to drag: setDragEnabled only records the flag.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {
    private final YAxis axisLeft = new YAxis();
    private boolean dragEnabled = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, while MPAndroidChart draws its no-data text (by
        // default "No chart data available.") in the view.
        if (data == null) {
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        // The y range is the data's exact minimum and maximum unless the axis fixes them;
        // MPAndroidChart also pads the range by the axis' space-top and space-bottom percentages,
        // 10% each by default.
        yMin = axisLeft.minimumOr(yMin);
        yMax = axisLeft.maximumOr(yMax);
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        // Only a left axis is laid out and drawn; MPAndroidChart's LineChart also has a right
        // axis, which is enabled by default.
        float left = getPaddingLeft() + dp(36);
        float right = getWidth() - getPaddingRight() - dp(16);
        float top = getPaddingTop() + dp(16);
        float bottom = getHeight() - getPaddingBottom() - footerHeight() - dp(xAxis.getTextSize()) - dp(8);
        if (right <= left || bottom <= top) {
            return;
        }

        // y grid lines and labels
        int n = Math.max(2, axisLeft.getLabelCount());
        paint.setTextSize(dp(axisLeft.getTextSize()));
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < n; i++) {
            float v = yMin + (yMax - yMin) * i / (n - 1);
            float y = bottom - (bottom - top) * i / (n - 1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(0.5f));
            paint.setColor(0xFFDDDDDD);
            canvas.drawLine(left, y, right, y, paint);
            if (axisLeft.isDrawLabelsEnabled() && (i < n - 1 || axisLeft.isDrawTopYLabelEntryEnabled())) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axisLeft.getTextColor());
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(v), left - dp(4), y + dp(3), paint);
            }
        }

        for (int s = 0; s < data.getDataSets().size(); s++) {
            LineDataSet set = data.getDataSets().get(s);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path line = new Path();
            float[] xs = new float[set.getEntryCount()];
            float[] ys = new float[set.getEntryCount()];
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xs[i] = left + (right - left) * (e.getX() - xMin) / (xMax - xMin);
                ys[i] = bottom - (bottom - top) * (e.getY() - yMin) / (yMax - yMin);
                if (i == 0) {
                    line.moveTo(xs[i], ys[i]);
                } else {
                    line.lineTo(xs[i], ys[i]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(xs[xs.length - 1], bottom);
                fill.lineTo(xs[0], bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getFillColor());
                    paint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(fill, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1.5f));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(dp(9));
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < xs.length; i++) {
                canvas.drawCircle(xs[i], ys[i], dp(2.5f), paint);
                if (set.isDrawValuesEnabled()) {
                    // Point values are formatted with the left axis' formatter here;
                    // MPAndroidChart formats them with each data set's own value formatter.
                    canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(set.getEntryForIndex(i).getY()),
                            xs[i], ys[i] - dp(5), paint);
                }
            }
            drawLegendItem(canvas, s, set.getLabel(), set.getColor());
        }

        // x labels, one under each point of the first data set
        if (xAxis.isDrawLabelsEnabled() && !data.getDataSets().isEmpty()) {
            LineDataSet first = data.getDataSets().get(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < first.getEntryCount(); i++) {
                float xv = first.getEntryForIndex(i).getX();
                float x = left + (right - left) * (xv - xMin) / (xMax - xMin);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(xv), x, bottom + dp(xAxis.getTextSize()) + dp(4), paint);
            }
        }
        drawDescription(canvas);
    }
}
