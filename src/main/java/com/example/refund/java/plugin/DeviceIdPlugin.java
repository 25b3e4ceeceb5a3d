/*
 * Answers Flutter requests on "deviceId.plugin" with a device identifier. "getImei" returns the
 * TelephonyManager device id and "getAndroidId" returns Settings.Secure.ANDROID_ID. Both lookups
 * use the context held by App, not anything passed to attach. Any other method name gets an empty
 * string.
 */
package com.example.refund.java.plugin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.example.refund.App;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DeviceIdPlugin implements MethodChannel.MethodCallHandler {
    private MethodChannel channel;

    private String getAndroidId() {
        return Settings.Secure.getString(App.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint("HardwareIds")
    public String getImei(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // If READ_PHONE_STATE has not been granted, the lookup is skipped and Dart receives
            // null.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            // Any exception or error thrown by the system call is logged and becomes a null
            // result, so it never reaches the channel.
            return telephonyManager.getDeviceId();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public void attach(FlutterEngine flutterEngine) {
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "deviceId.plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("getImei".equals(call.method)) {
            // The value is computed before result is checked for null, so the lookup runs even
            // when no reply can be sent.
            String value = getImei(App.getInstance().getContext());
            if (result == null) {
                return;
            }
            result.success(value);
        } else if ("getAndroidId".equals(call.method)) {
            String value = getAndroidId();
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
