// Stand-in for the TopOn ad SDK (an ad service that cannot be had here). Initialising keeps the
// app id; ads load and fill once an app id is set, and fail with NOT_INITIALISED before.
// Callbacks come posted to the main thread.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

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

    /** Posts a load's outcome: failed with the reason before an app id is set, else loaded. */
    public static void load(Consumer<AdError> failed, Runnable loaded) {
        post(() -> {
            if (TextUtils.isEmpty(appId)) {
                failed.accept(new AdError(NOT_INITIALISED, "SDK is not initialised with an app id"));
            } else {
                loaded.run();
            }
        }, 0);
    }

    public static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
