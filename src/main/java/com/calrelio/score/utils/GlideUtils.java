package com.calrelio.score.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide image loading used by the screens and adapters. The placeholder also shows on error;
 * 0 means none.
 */
public class GlideUtils {

    /**
     * As it is, no transformation.
     */
    public static void normalLoad(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(options(placeholder))
                .into(imageView);
    }

    /**
     * Centre-cropped with 4dp corners.
     */
    public static void roundLoad(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(options(placeholder).transform(new CenterCrop(), new RoundedCorners(Utility.dp2Px(4))))
                .into(imageView);
    }

    /**
     * Centre-cropped with 8dp corners.
     */
    public static void round8Load(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(options(placeholder).transform(new CenterCrop(), new RoundedCorners(Utility.dp2Px(8))))
                .into(imageView);
    }

    /**
     * Cropped to a circle (avatars).
     */
    public static void circleLoad(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(options(placeholder).circleCrop())
                .into(imageView);
    }

    /**
     * A local file path (a picked photo), centre-cropped with 4dp corners, not cached on disk.
     */
    public static void roundLocalLoad(Context context, String path, int placeholder, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .apply(options(placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new CenterCrop(), new RoundedCorners(Utility.dp2Px(4))))
                .into(imageView);
    }

    private static RequestOptions options(int placeholder) {
        return new RequestOptions().placeholder(placeholder).error(placeholder);
    }
}
