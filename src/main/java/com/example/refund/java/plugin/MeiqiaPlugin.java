/*
 * Connects Flutter to the Meiqia chat SDK over "com.lele.mq.method". The constructor sets the
 * channel handler and also registers the generated Flutter plugins on the same engine, so calling
 * attach, which only constructs an instance, does both. "initSDK" configures the SDK with the "id"
 * argument and hooks chat-screen lifecycle events. "show" opens the chat screen with the supplied
 * client details. Any other method name simply returns true.
 */
package com.example.refund.java.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;

public class MeiqiaPlugin implements MethodChannel.MethodCallHandler {
    /**
     * The field is final and set only by the constructor. The null checks below cover a caller
     * that passes null.
     */
    private final FlutterActivity activity;

    public MeiqiaPlugin(FlutterActivity activity, FlutterEngine flutterEngine) {
        this.activity = activity;
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.lele.mq.method");
        channel.setMethodCallHandler(this);
        GeneratedPluginRegistrant.registerWith(flutterEngine);
    }

    private void initMeiqia(String ID) {
        // An empty or null ID returns before any SDK setup. onMethodCall rejects only a null id,
        // so an empty id still gets true back.
        if (TextUtils.isEmpty(ID)) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Both init callbacks are empty, so Dart cannot learn whether init succeeded. true is sent
        // as soon as init has been requested.
        MQConfig.init(activity.getApplicationContext(), ID, new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });

        // The service connection opens when a chat screen starts and closes when it stops, so the
        // connection follows the screen's visibility. Every other lifecycle event is ignored.
        MQConfig.setActivityLifecycleCallback(new MQActivityLifecycleCallback() {
            @Override
            public void onActivityCreated(MQConversationActivity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(MQConversationActivity activity) {
                if (activity != null) {
                    MQManager.getInstance(activity.getApplicationContext()).openMeiqiaService();
                }
            }

            @Override
            public void onActivityStopped(MQConversationActivity activity) {
                if (activity != null) {
                    MQManager.getInstance(activity.getApplicationContext()).closeMeiqiaService();
                }
            }

            @Override
            public void onActivitySaveInstanceState(MQConversationActivity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(MQConversationActivity activity) {

            }

            @Override
            public void onActivityPaused(MQConversationActivity activity) {

            }

            @Override
            public void onActivityResumed(MQConversationActivity activity) {

            }
        });
    }

    static public void attach(FlutterActivity activity, FlutterEngine flutterEngine) {
        new MeiqiaPlugin(activity, flutterEngine);
    }

    private void openChat(HashMap<String, String> info) {
        if (activity == null) {
            return;
        }
        // The map's entries are passed as client details. The intent is built from the Flutter
        // activity's context and launched from that activity.
        Intent intent = new MQIntentBuilder(activity.getContext())
                .updateClientInfo(info)
                .build();
        activity.startActivity(intent);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("initSDK".equals(call.method)) {
            if (call.argument("id") == null) {
                if (result == null) {
                    return;
                }
                result.error("0", "id is null", "");
                return;
            }
            initMeiqia(call.argument("id"));
            if (result == null) {
                return;
            }
            result.success(true);
        } else if ("show".equals(call.method)) {
            // The argument has to arrive as a map of strings. A missing map is reported as error
            // code "0".
            HashMap<String, String> info = call.argument("info");
            if (info == null) {
                if (result == null) {
                    return;
                }
                result.error("0", "info is null", "");
                return;
            }
            openChat(info);
            if (result == null) {
                return;
            }
            result.success(true);
        } else {
            if (result == null) {
                return;
            }
            result.success(true);
        }

    }
}
