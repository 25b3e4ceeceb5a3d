/*
 * Initialises the analytics SDK when Dart calls "init" on the "UMeng.plugin" channel, using the
 * app key, channel and preInit flag that Dart passes. register creates the channel and sets this
 * object as its handler. Every method name gets a success reply: true for "init" and an empty
 * string for anything else.
 */
package com.example.refund.java.plugin;

import android.content.Context;

import com.example.refund.App;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class UMengPlugin implements MethodChannel.MethodCallHandler {
    private MethodChannel channel;

    /**
     * Sets automatic page collection and turns SDK logging off before either step. The flag
     * chooses between preInit and a full init, and the full init registers the device as a phone.
     * The method returns true in every case.
     */
    private boolean initSdk(String appId, String channelId, boolean isPreInit) {
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);
        Context context = App.getInstance().getContext();
        if (isPreInit) {
            UMConfigure.preInit(context, appId,  channelId);
        } else {
            UMConfigure.init(context, appId,  channelId, UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        return true;
    }

    public void register(FlutterEngine engine) {
        channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "UMeng.plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Object ret = "";
        if ("init".equals(call.method)) {
            String appId = call.argument("appKey");
            String channelId = call.argument("channel");
            // The argument is unboxed into a boolean, so a missing "preInit" throws.
            boolean isPreInit = call.argument("preInit");
            if (result == null) return;
            ret = initSdk(appId, channelId, isPreInit);
        }

        if (result == null) return;
        result.success(ret);
    }
}
