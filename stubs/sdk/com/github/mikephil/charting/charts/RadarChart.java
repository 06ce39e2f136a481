// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: the subset the app uses.
// Draws a web (spokes and rings) with one corner per entry, each data set as a polygon (filled when it
// asks for it), and the x axis' labels at the corners. A tap inside the web selects the entry of the
// first data set whose spoke is nearest and reports it to the OnChartValueSelectedListener; a tap
// outside clears the selection. The web never rotates: setRotationEnabled only records the flag.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class RadarChart extends Chart<RadarData> {
    private final YAxis yAxis = new YAxis();
    private int webColor = 0xFF7A7A7A;
    private int webColorInner = 0xFF7A7A7A;
    private int webAlpha = 150;
    private boolean drawWeb = true;
    private boolean rotationEnabled = true;
    private OnChartValueSelectedListener selectedListener;
    private Highlight selected;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    /** Colour of the spokes. */
    public void setWebColor(int color) {
        webColor = color;
    }

    /** Colour of the rings. */
    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    public void setWebAlpha(int alpha) {
        webAlpha = alpha;
    }

    public void setDrawWeb(boolean enabled) {
        drawWeb = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    private int cornerCount() {
        int count = 0;
        if (data != null) {
            for (IRadarDataSet set : data.getDataSets()) {
                count = Math.max(count, set.getEntryCount());
            }
        }
        return count;
    }

    private float radius() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - footerHeight();
        return Math.min(w, h) / 2f - dp(xAxis.getTextSize()) * 2.5f;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - footerHeight()) / 2f;
    }

    /** Angle in degrees of the i-th spoke; the first points up, the rest follow clockwise. */
    private static double angle(int i, int count) {
        return -90 + 360.0 * i / count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = cornerCount();
        float r = radius();
        if (count == 0 || r <= 0) {
            return;
        }
        float cx = centerX(), cy = centerY();
        float max = -Float.MAX_VALUE;
        for (IRadarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
        }
        // Unless the axis fixes a minimum, the web's centre stands for 0 here, whereas
        // MPAndroidChart takes the lowest value of the data, less its bottom spacing, as the axis
        // minimum.
        float yMin = yAxis.minimumOr(0f);
        float yMax = yAxis.maximumOr(max);
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }

        // Rings split the range into the label count minus one equal steps with exact, unrounded
        // values; MPAndroidChart picks rounded intervals instead, so its label count is only
        // approximate unless forced.
        int rings = Math.max(1, yAxis.getLabelCount() - 1);
        if (drawWeb) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(webColor);
            paint.setAlpha(webAlpha);
            for (int i = 0; i < count; i++) {
                canvas.drawLine(cx, cy, px(cx, r, i, count), py(cy, r, i, count), paint);
            }
            paint.setColor(webColorInner);
            paint.setAlpha(webAlpha);
            for (int k = 1; k <= rings; k++) {
                canvas.drawPath(polygon(cx, cy, count, null, r * k / rings, 0, 1), paint);
            }
        }

        for (int s = 0; s < data.getDataSets().size(); s++) {
            IRadarDataSet set = data.getDataSets().get(s);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path path = polygon(cx, cy, count, set, r, yMin, yMax);
            if (set.isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1.5f));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            if (set.isDrawValuesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(dp(9));
                paint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float v = set.getEntryForIndex(i).getY();
                    float vr = r * (v - yMin) / (yMax - yMin);
                    // Values are formatted with the y axis' formatter here; MPAndroidChart uses
                    // each data set's own value formatter for them.
                    canvas.drawText(yAxis.getValueFormatter().getFormattedValue(v),
                            px(cx, vr, i, count), py(cy, vr, i, count) - dp(4), paint);
                }
            }
            if (selected != null && selected.getDataSetIndex() == s && set.isDrawHighlightCircleEnabled()
                    && (int) selected.getX() < set.getEntryCount()) {
                int i = (int) selected.getX();
                float vr = r * (set.getEntryForIndex(i).getY() - yMin) / (yMax - yMin);
                float inner = dp(set.getHighlightCircleInnerRadius());
                float outer = dp(set.getHighlightCircleOuterRadius());
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Math.max(dp(1), Math.abs(outer - inner)));
                paint.setColor(set.getColor());
                paint.setAlpha(set.getHighlightCircleStrokeAlpha());
                canvas.drawCircle(px(cx, vr, i, count), py(cy, vr, i, count), (inner + outer) / 2f, paint);
            }
            drawLegendItem(canvas, s, set.getLabel(), set.getColor());
        }

        paint.setStyle(Paint.Style.FILL);
        if (yAxis.isDrawLabelsEnabled()) {
            paint.setColor(yAxis.getTextColor());
            paint.setTextSize(dp(yAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.LEFT);
            for (int k = 0; k <= rings; k++) {
                if (k < rings || yAxis.isDrawTopYLabelEntryEnabled()) {
                    float v = yMin + (yMax - yMin) * k / rings;
                    canvas.drawText(yAxis.getValueFormatter().getFormattedValue(v), cx + dp(2), cy - r * k / rings, paint);
                }
            }
        }
        if (xAxis.isDrawLabelsEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            float lr = r + dp(xAxis.getTextSize());
            for (int i = 0; i < count; i++) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(i),
                        px(cx, lr, i, count), py(cy, lr, i, count) + dp(xAxis.getTextSize()) / 3f, paint);
            }
        }
        drawDescription(canvas);
    }

    private static float px(float cx, float r, int i, int count) {
        return cx + (float) (r * Math.cos(Math.toRadians(angle(i, count))));
    }

    private static float py(float cy, float r, int i, int count) {
        return cy + (float) (r * Math.sin(Math.toRadians(angle(i, count))));
    }

    /** The polygon of a data set's values, or with set null a ring at radius r. */
    private static Path polygon(float cx, float cy, int count, IRadarDataSet set, float r, float yMin, float yMax) {
        Path path = new Path();
        int n = set == null ? count : set.getEntryCount();
        for (int i = 0; i < n; i++) {
            float vr = set == null ? r : r * (set.getEntryForIndex(i).getY() - yMin) / (yMax - yMin);
            float x = px(cx, vr, i, count), y = py(cy, vr, i, count);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        performClick();
        int count = cornerCount();
        float dx = event.getX() - centerX(), dy = event.getY() - centerY();
        IRadarDataSet first = count == 0 ? null : data.getDataSets().get(0);
        int index = -1;
        if (first != null && Math.hypot(dx, dy) <= radius()) {
            double deg = Math.toDegrees(Math.atan2(dy, dx)) + 90;
            index = (int) Math.round(((deg % 360) + 360) % 360 / (360.0 / count)) % count;
        }
        if (index < 0 || index >= first.getEntryCount()) {
            selected = null;
            if (selectedListener != null) {
                selectedListener.onNothingSelected();
            }
        } else {
            // A tap on the corner that is already selected selects it again and reports it once
            // more, whereas MPAndroidChart clears a highlight that is tapped a second time.
            selected = new Highlight(index, 0);
            if (selectedListener != null) {
                selectedListener.onValueSelected(first.getEntryForIndex(index), selected);
            }
        }
        invalidate();
        return true;
    }
}
