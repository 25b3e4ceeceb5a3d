/*
 * Connects the Flutter method channel "alipay.plugin" to an Alipay account-authorisation request.
 * attach must run first, because it stores the activity and creates the channel, and startAuth and
 * its callback read both. onMethodCall passes the "appid" argument to startAuth, which builds the
 * authorisation URL and hands it to the SDK helper `b`. The helper's callback later sends the
 * outcome back over the same channel.
 */
package com.example.refund.java.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alipay.sdk.auth.b;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts Alipay account authorisation for "auth". The outcome reaches Dart through "authSuccess"
 * with the auth code or "authFailed" with the description, not through the call's result, which
 * is null once auth has started.
 */
public class AlipayPlugin implements MethodChannel.MethodCallHandler {
    /**
     * Stays null until attach runs.
     */
    private Activity activity;

    private MethodChannel channel;

    private void startAuth(String appid) {
        Map<String, String> params = new HashMap<>();
        // appid goes into the URL unescaped, so a missing argument puts the text "null" into
        // app_id.
        params.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" + appid + "&scope=auth_user&state=init");
        // The callback keeps only a weak reference to the activity. If the activity has been
        // collected, the outcome is dropped and nothing reaches Dart.
        final WeakReference<Activity> activityRef = new WeakReference<>(getActivity());

        b authHelper = new b(getActivity());
        authHelper.e("dianauth", b.a.AccountAuth, params, new b.b_2() {
            @Override
            public void a(int status, String desc, Bundle authData) {
                Context ctx = activityRef.get();
                if (ctx != null) {
                    // Only status 9000 is read as success. Any other status forwards desc
                    // unchanged.
                    if (status == 9000) {
                        String code = authData.getString("auth_code");
                        channel.invokeMethod("authSuccess", code);
                    } else {
                        channel.invokeMethod("authFailed", desc);
                    }
                }
            }
        }, false);
    }

    private Activity getActivity() {
        return activity;
    }

    public void attach(Activity activity, FlutterEngine flutterEngine) {
        this.activity = activity;
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "alipay.plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("auth".equals(call.method)) {
            String appid = call.argument("appid");
            startAuth(appid);
            if (result != null) {
                result.success(null);
            }
        } else {
            if (result != null) {
                // Any unrecognised method name is answered with an empty string, not with
                // notImplemented.
                result.success("");
            }
        }
    }
}
