/*
 * Exposes fields of android.os.Build to Flutter over "deviceInfo.plugin". It returns the brand,
 * the model, the SDK level and a combined "sys_version" label. Each branch reads a static value
 * and replies with it, and unknown method names get an empty string.
 */
package com.example.refund.java.plugin;

import android.os.Build;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DeviceInfoPlugin implements MethodChannel.MethodCallHandler {
    private MethodChannel channel;

    public void attach(FlutterEngine flutterEngine) {
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "deviceInfo.plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("brand".equals(call.method)) {
            String value = Build.BRAND;
            if (result == null) {
                return;
            }
            result.success(value);
        } else if ("model".equals(call.method)) {
            String value = Build.MODEL;
            if (result == null) {
                return;
            }
            result.success(value);
        } else if ("osVersion".equals(call.method)) {
            // SDK_INT is sent as text, such as "33", not as a number.
            String value = String.valueOf(Build.VERSION.SDK_INT);
            if (result == null) {
                return;
            }
            result.success(value);
        } else if ("sys_version".equals(call.method)) {
            String model = Build.MODEL;
            String brand = Build.BRAND;
            // The brand is left out when the model already contains it, and the check is
            // case-sensitive. With brand "AB", model "AB 10" and release "14", the result is "AB
            // 10 14". With brand "ab", it is "ab AB 10 14".
            String value = model.contains(brand)
                    ? model + " " + Build.VERSION.RELEASE
                    : brand + " " + model + " " + Build.VERSION.RELEASE;
            if (result == null) {
                return;
            }
            result.success(value);
        } else {
            if (result == null) {
                return;
            }
            result.success("");
        }
    }
}
