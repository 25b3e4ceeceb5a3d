// Stand-in for the TopOn ad SDK (an ad service that cannot be had here). Initialising keeps the
// app id; ads load and fill once an app id is set, and fail with NOT_INITIALISED before.
// Callbacks come posted to the main thread.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ATSDK {
    public static final String NOT_INITIALISED = "1";
    public static final String NOT_FILLED = "2";
    private static String appId;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
    }

    public static void setAdLogoVisible(boolean visible) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    /** Why a load fails now, or null when it fills. */
    public static AdError loadError() {
        if (TextUtils.isEmpty(appId)) {
            return new AdError(NOT_INITIALISED, "SDK is not initialised with an app id");
        }
        return null;
    }

    public static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
