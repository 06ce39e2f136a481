package com.calrelio.score.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small static helpers: dp to px, bitmap to bytes, phone masking and the date texts the screens
 * show. Server times are unix seconds.
 */
public class Utility {

    /**
     * dp to px with the system display density (no Context needed).
     */
    public static int dp2Px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * PNG bytes of a bitmap (WeChat share thumbs); recycles the bitmap when asked.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Masks the middle four digits of an 11-digit number: 13800000001 gives 138****0001. Other
     * texts (and null, as "") come back unchanged.
     */
    public static String formatPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Unix seconds to "yyyy-MM-dd".
     */
    public static String String2Date(int time) {
        return format("yyyy-MM-dd", time * 1000L);
    }

    /**
     * Unix seconds as text to "yyyy-MM-dd".
     */
    public static String String2Date(String time) {
        return format("yyyy-MM-dd", Long.parseLong(time) * 1000L);
    }

    /**
     * "yyyy-MM-dd" to unix seconds (0 when the text is no such date).
     */
    public static long Date2UnixTime(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            return parsed.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Seconds to "mm:ss": 135 gives "02:15".
     */
    public static String String2HDate(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Unix seconds as text to "yyyy-MM-dd HH:mm:ss".
     */
    public static String String2AllDate(String time) {
        return format("yyyy-MM-dd HH:mm:ss", Long.parseLong(time) * 1000L);
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String StringNowDate() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
