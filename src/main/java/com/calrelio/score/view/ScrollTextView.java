package com.calrelio.score.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calrelio.score.mvp.StudentTimeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line broadcast of the students' study time: shows one entry at a time and, while
 * scrolling, rolls up to the next one every few seconds (on the main looper), starting over
 * after the last.
 */
public class ScrollTextView extends AppCompatTextView {

    private static final long INTERVAL_MS = 3000;
    private static final long ROLL_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<StudentTimeBean> list = new ArrayList<>();
    private int index;

    private final Runnable rollNext = new Runnable() {
        @Override
        public void run() {
            if (list.size() < 2) {
                return;
            }
            index = (index + 1) % list.size();
            final String next = text(list.get(index));
            final float distance = getHeight() > 0 ? getHeight() : getTextSize();
            animate().cancel();
            animate().translationY(-distance).alpha(0f).setDuration(ROLL_MS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setText(next);
                    setTranslationY(distance);
                    animate().translationY(0f).alpha(1f).setDuration(ROLL_MS).start();
                }
            }).start();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the entries and shows the first one.
     */
    public void setList(List<StudentTimeBean> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        index = 0;
        if (!list.isEmpty()) {
            setText(text(list.get(0)));
        }
    }

    public void startScroll() {
        stopScroll();
        if (list.size() > 1) {
            handler.postDelayed(rollNext, INTERVAL_MS);
        }
    }

    public void stopScroll() {
        handler.removeCallbacks(rollNext);
        animate().cancel();
        setTranslationY(0f);
        setAlpha(1f);
        if (!list.isEmpty()) {
            setText(text(list.get(index)));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    /**
     * "小明 今日学习了45分钟": watch_time is in seconds, as the app's other watch times.
     */
    private static String text(StudentTimeBean bean) {
        return bean.getNickname() + " 今日学习了" + bean.getWatch_time() / 60 + "分钟";
    }
}
