/*
 * Forwards three Flutter calls on "juliang.method" to an SDK reached through the classes a, l and
 * e.b.a.r.a. "initSDK" builds an l from the appid and appChannel arguments, sets it up, and passes
 * it to a.b together with the App context. "register" and "login" call the SDK's static methods
 * directly. Every call, known or not, is answered with null, whatever the SDK did.
 */
package com.example.refund.java.plugin;

import android.content.Context;

import androidx.annotation.NonNull;

import com.example.refund.App;

import e.b.a.a;
import e.b.a.g_2;
import e.b.a.l;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class JuliangPlugin implements MethodChannel.MethodCallHandler {
    private MethodChannel channel;

    private void initSdk(String appid, String appChannel) {
        Context context = App.getInstance().getContext();
        // When App has no context, setup is skipped silently and the caller still receives null.
        if (context == null) {
            return;
        }
        l config = new l(appid, appChannel);
        config.j0(0);
        config.g0(new g_2() {
            @Override
            public void a(String s, Throwable throwable) {
            }
        });
        config.j0(0);
        config.e0(false);
        config.f0(false);
        a.e(true);
        a.b(context, config);
    }

    public void attach(FlutterEngine flutterEngine) {
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "juliang.method");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if ("initSDK".equals(call.method)) {
            String appid = call.argument("appid");
            String appChannel = call.argument("appChannel");
            this.initSdk(appid, appChannel);
        } else if("register".equals(call.method)){
            // register always passes the fixed string "wechat" and true. login passes the same uid
            // to both a.f and e.b.a.r.a.a.
            e.b.a.r.a.b("wechat", true);
        } else if("login".equals(call.method)){
            String uid = call.argument("uid");
            a.f(uid);
            e.b.a.r.a.a(uid, true);
        }
        if (result != null) {
            result.success(null);
        }
    }
}
