/*
 * Draws a slide-to-verify bar by hand and drives it from touch events: onTouchEvent moves
 * thumbLeft, and onDraw paints track, progress, hint and thumb from thumbLeft and verified. A drag
 * that reaches maxLeft calls pass, which sets verified and notifies the listener; after that every
 * touch is refused and nothing here clears verified. An earlier release starts slideBack, an
 * animator that walks thumbLeft back to zero and is cancelled by the next touch-down on the thumb.
 * All sizes come from the bar height, capped at 44dp, with the thumb a square of that height.
 */
package com.calrelio.score.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calrelio.score.listener.OnViewVerifyListener;

/**
 * Slide-to-verify bar: the thumb is dragged along the track. When it reaches the right end the
 * bar turns green, stays there and the listener's viewVerify() fires once; released earlier, the
 * thumb slides back to the start.
 */
public class SliderView extends View {

    private static final int COLOR_TRACK = Color.parseColor("#E8E8E8");
    private static final int COLOR_PASSED = Color.parseColor("#4CAF50");
    private static final int COLOR_PROGRESS = Color.parseColor("#A5D6A7");
    private static final int COLOR_THUMB_BORDER = Color.parseColor("#BDBDBD");
    private static final int COLOR_TEXT = Color.parseColor("#666666");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path arrow = new Path();
    private final float density;

    private OnViewVerifyListener mListener;
    /**
     * Left edge of the thumb in px, kept between 0 and maxLeft by the move handling and the back
     * animation.
     */
    private float thumbLeft;
    /**
     * Distance from the thumb's left edge to where the finger grabbed it, so the thumb does not
     * jump under the finger.
     */
    private float touchOffset;
    private boolean dragging;
    private boolean verified;
    private ValueAnimator backAnimator;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(COLOR_TEXT);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnViewVerifyListener(OnViewVerifyListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Wants 44dp of height unless the parent's spec imposes another size.
        int height = resolveSize((int) (44 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** Height of the bar: the view's height, at most 44dp (the bar is centred vertically). */
    private float barHeight() {
        return Math.min(getHeight(), 44 * density);
    }

    private float thumbWidth() {
        return barHeight();
    }

    private float maxLeft() {
        // Clamped at 0, so a view narrower than its thumb gives no travel instead of a negative
        // limit.
        return Math.max(0, getWidth() - thumbWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = barHeight();
        float top = (getHeight() - height) / 2;
        float bottom = top + height;
        float radius = 4 * density;

        // track
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(verified ? COLOR_PASSED : COLOR_TRACK);
        rect.set(0, top, width, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // the part already slid over
        if (!verified && thumbLeft > 0) {
            paint.setColor(COLOR_PROGRESS);
            // The progress fill reaches the thumb's middle, so its rounded end stays hidden under
            // the thumb.
            rect.set(0, top, thumbLeft + thumbWidth() / 2, bottom);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        // hint text
        textPaint.setColor(verified ? Color.WHITE : COLOR_TEXT);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // by half the glyph height and centres the text on the bar.
        float baseline = top + height / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        // the hint is centred in the part of the track right of the thumb's start
        float textCenter = verified ? width / 2 : thumbWidth() + (width - thumbWidth()) / 2;
        canvas.drawText(verified ? "验证通过" : "请按住滑块，拖动到最右边", textCenter, baseline, textPaint);

        // thumb
        float left = verified ? maxLeft() : thumbLeft;
        rect.set(left, top, left + thumbWidth(), bottom);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The border is stroked over the white fill; the paint stays in stroke mode for the arrow,
        // which is why the track drawing sets fill mode again each pass.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(verified ? COLOR_PASSED : COLOR_THUMB_BORDER);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // arrow (or tick when passed) on the thumb
        float cx = rect.centerX();
        float cy = rect.centerY();
        float size = height / 6;
        arrow.reset();
        if (verified) {
            arrow.moveTo(cx - size, cy);
            arrow.lineTo(cx - size / 3, cy + size * 2 / 3);
            arrow.lineTo(cx + size, cy - size * 2 / 3);
        } else {
            arrow.moveTo(cx - size / 2, cy - size);
            arrow.lineTo(cx + size / 2, cy);
            arrow.lineTo(cx - size / 2, cy + size);
        }
        paint.setStrokeWidth(2 * density);
        canvas.drawPath(arrow, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means the view receives no further events of that
        // gesture.
        if (verified || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the thumb starts a drag; a press elsewhere on the track is left
                // to other views.
                if (x < thumbLeft || x > thumbLeft + thumbWidth()) {
                    return false;
                }
                // Stops a running slide-back, whose updates would otherwise overwrite thumbLeft
                // under the finger.
                if (backAnimator != null) {
                    backAnimator.cancel();
                }
                dragging = true;
                touchOffset = x - thumbLeft;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture mid-drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                // Example: width 300 and bar height 100 give maxLeft 200; x 250 with offset 30
                // gives 220, clamped to 200, which passes.
                thumbLeft = Math.max(0, Math.min(x - touchOffset, maxLeft()));
                // The maxLeft() > 0 check keeps a view with no travel, such as one not yet laid
                // out, from passing instantly.
                if (maxLeft() > 0 && thumbLeft >= maxLeft()) {
                    // Clearing dragging makes the coming up event return false instead of sliding
                    // the passed thumb back.
                    dragging = false;
                    pass();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                slideBack();
                return true;
            default:
                // Other actions, such as extra pointers, are consumed only while a drag is
                // running.
                return dragging;
        }
    }

    private void pass() {
        verified = true;
        thumbLeft = maxLeft();
        if (mListener != null) {
            mListener.viewVerify();
        }
    }

    private void slideBack() {
        // Kept in a field so the next touch-down can cancel it; its 200ms run goes from the
        // current position to 0.
        backAnimator = ValueAnimator.ofFloat(thumbLeft, 0);
        backAnimator.setDuration(200);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbLeft = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        backAnimator.start();
    }
}
