package com.calrelio.score.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.calrelio.score.R;

/**
 * A dialog showing one layout. Each factory sets the layout at once, so its views can be looked
 * up with findViewById before show(), and places the window: centred, at the bottom (full
 * width) or at the right (full height).
 */
public class TipsDialog extends AppCompatDialog {

    private TipsDialog(Context context, @StyleRes int theme) {
        super(context, theme);
    }

    /**
     * Centred, as wide as its content.
     */
    public static TipsDialog createTipsDialog(Context context, @LayoutRes int layout) {
        return create(context, R.style.TipsDialogStyle, layout, Gravity.CENTER,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Centred, 80% of the screen width.
     */
    public static TipsDialog createCustomTipsDialog(Context context, @LayoutRes int layout) {
        return create(context, R.style.TipsDialogStyle, layout, Gravity.CENTER,
                screenWidth(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Along the bottom edge, full width (pickers).
     */
    public static TipsDialog createBottomDialog(Context context, @LayoutRes int layout) {
        return create(context, R.style.BottomDialogStyle, layout, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Along the bottom edge, full width (pickers and share sheets).
     */
    public static TipsDialog createBottomDialog1(Context context, @LayoutRes int layout) {
        return create(context, R.style.BottomDialogStyle, layout, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Centred, full width (pay, sign and question cards over the portrait player).
     */
    public static TipsDialog createPayDialog(Context context, @LayoutRes int layout) {
        return create(context, R.style.TipsDialogStyle, layout, Gravity.CENTER,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Centred, 60% of the screen width (question card over the landscape player).
     */
    public static TipsDialog alertLandDialog(Context context, @LayoutRes int layout) {
        return create(context, R.style.TipsDialogStyle, layout, Gravity.CENTER,
                screenWidth(context) * 3 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Along the right edge, full height, 40% of the screen width (side list of the landscape
     * player).
     */
    public static TipsDialog createRightDialog(Context context, @LayoutRes int layout) {
        return create(context, R.style.RightDialogStyle, layout, Gravity.END | Gravity.CENTER_VERTICAL,
                screenWidth(context) * 2 / 5, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static TipsDialog create(Context context, @StyleRes int theme, @LayoutRes int layout,
                                     int gravity, int width, int height) {
        TipsDialog dialog = new TipsDialog(context, theme);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(width, height);
        }
        return dialog;
    }

    private static int screenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
