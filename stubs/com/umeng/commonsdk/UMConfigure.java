// Stand-in for the Umeng SDK (an analytics and device id service that cannot be had here): it
// keeps the key and channel and which init ran, and answers the OAID that a test set, else null.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey;
    public static String channel;
    public static boolean preInitialized;
    public static boolean initialized;
    public static String oaid;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        preInitialized = true;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String extra) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        initialized = true;
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(oaid);
    }
}
