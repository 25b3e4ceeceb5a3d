// Stand-in for the TopOn ad SDK (an ad service that cannot be had here). Initialising keeps the
// app id and key; ads load and fill once an app id is set, and fail with code "4001" before.
// Callbacks come posted to the main thread.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ATSDK {
    private static Context context;
    private static String appId;
    private static String appKey;
    private static boolean adLogoVisible;
    private static boolean networkLogDebug;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.context = context.getApplicationContext();
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static void setAdLogoVisible(boolean visible) {
        adLogoVisible = visible;
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    /** Why a load fails now, or null when it fills. */
    public static AdError loadError() {
        if (TextUtils.isEmpty(appId)) {
            return new AdError("4001", "SDK is not initialised with an app id");
        }
        return null;
    }

    public static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
