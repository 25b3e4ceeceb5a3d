/*
 * Answers the "packageInfo.plugin" channel with app metadata: the label from the package manager,
 * fixed version, version code and package strings, and the launcher icon as a Base64 PNG. register
 * creates the channel and must run before any call arrives. onMethodCall chooses one value by
 * method name and replies with success, or with an empty string for an unknown name.
 */
package com.example.refund.java.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.example.refund.App;
import com.example.refund.image.ImageBase64;
import com.example.refund.image.ImageSaver;
import com.refund.waiter.binding.R;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PackageInfoPlugin implements MethodChannel.MethodCallHandler {
    private MethodChannel channel;

    /**
     * Tries the package manager's label first. If the lookup fails, it falls back to the label
     * resource in the context's own ApplicationInfo. Any exception in either step is swallowed,
     * leaving the empty string.
     */
    private String getAppName() {
        String name = "";
        Context context = App.getInstance().getContext();
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 67108864);
        } catch (PackageManager.NameNotFoundException e) {
        }
        try {
            if (applicationInfo != null) {
                name = (String) packageManager.getApplicationLabel(applicationInfo);
            } else {
                Resources resources = context.getResources();
                name = resources.getString(context.getApplicationInfo().labelRes);
            }
        } catch (Throwable e) {
        }
        return name;
    }

    public void register(FlutterEngine engine) {
        channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "packageInfo.plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Object ret = "";

        if ("appName".equals(call.method)) {
            ret = getAppName();
            if (result == null) return;
        } else if ("version".equals(call.method)) {
            // These are literals, not read from the package manager, so they do not follow the
            // installed build's metadata.
            ret = "4.00.11";
            if (result == null) return;
        } else if ("versionCode".equals(call.method)) {
            ret = String.valueOf(40011);
            if (result == null) return;
        } else if ("packageName".equals(call.method)) {
            ret = "com.refund.waiter.binding";
            if (result == null) return;
        } else if ("appIcon".equals(call.method)) {
            // The launcher drawable is drawn to a bitmap and encoded as PNG. PNG is lossless, so
            // the quality of 100 does not change the output.
            Bitmap bitmap = ImageSaver.drawableToBitmap(ContextCompat.getDrawable(App.getInstance().getContext(), R.drawable.ic_launcher));
            ret = ImageBase64.encodeBitmap(bitmap, Bitmap.CompressFormat.PNG, 100);
            if (result == null) return;
        }

        if (result == null) return;
        result.success(ret);
    }
}
