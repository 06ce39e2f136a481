// Stand-in for Banner 1.x (com.youth.banner), which no registry serves (the served 2.x has another API): the subset the app uses.
// start() shows the first image through the loader and, with more than one image, shows the next one
// every delay on the main looper (cycling; paused while the view is off the window). A click reports
// the current position to the OnBannerListener.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages change in place, with no slide, swipe or indicator, and touching the banner does not pause
 * the cycle. Banner 1.x instead holds its pages in a ViewPager that the user can swipe, draws a
 * circle indicator by default, and stops autoplay while the banner is touched.
 */
public class Banner extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            show((position + 1) % images.size());
            handler.postDelayed(this, delayTime);
        }
    };
    private List<Object> images = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private int delayTime = 2000;
    private OnBannerListener listener;
    private ImageView imageView;
    private int position;
    private boolean started;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && started) {
                    listener.OnBannerClick(position);
                }
            }
        });
    }

    public Banner setImages(List<?> images) {
        this.images = new ArrayList<Object>(images);
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        handler.removeCallbacks(flip);
        removeAllViews();
        started = false;
        if (images.isEmpty() || imageLoader == null) {
            return this;
        }
        imageView = imageLoader.createImageView(getContext());
        if (imageView == null) {
            imageView = new ImageView(getContext());
        }
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        started = true;
        show(0);
        if (images.size() > 1) {
            handler.postDelayed(flip, delayTime);
        }
        return this;
    }

    private void show(int index) {
        position = index;
        imageLoader.displayImage(getContext(), images.get(index), imageView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started && images.size() > 1) {
            handler.removeCallbacks(flip);
            handler.postDelayed(flip, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(flip);
        super.onDetachedFromWindow();
    }
}
