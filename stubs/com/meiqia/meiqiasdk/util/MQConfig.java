// Stand-in for the Meiqia chat SDK (a chat service that cannot be had here): init keeps the app
// key and answers the callback with a client id; the lifecycle callback is kept for the chat screen.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;

import java.util.UUID;

public class MQConfig {
    public static String appKey;
    private static MQActivityLifecycleCallback activityLifecycleCallback;

    public static void init(Context context, String appKey, OnInitCallback callback) {
        MQConfig.appKey = appKey;
        callback.onSuccess(UUID.randomUUID().toString());
    }

    public static void setActivityLifecycleCallback(MQActivityLifecycleCallback callback) {
        activityLifecycleCallback = callback;
    }

    public static MQActivityLifecycleCallback getActivityLifecycleCallback() {
        return activityLifecycleCallback;
    }
}
