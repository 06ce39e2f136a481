// Stand-in for the Umeng analytics SDK's init entry (com.umeng.commonsdk.UMConfigure), which
// BaseApplication.initUmeng() calls. No statistics are sent from this build: it only records the
// configuration it is given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        preInit(context, appKey, channel);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
