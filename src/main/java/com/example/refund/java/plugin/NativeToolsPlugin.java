/*
 * Serves the "native.tools.plugin" method channel, answering Dart calls that open a URL in an
 * external viewer, check whether a URL can be opened, format a timestamp, or save image bytes to
 * the gallery. register must run first, because it creates the channel and installs this object as
 * its handler. onMethodCall picks a private helper by method name and replies once with that
 * helper's result. A method name it does not know falls through and succeeds with an empty string.
 * The helpers read the application context from App at each call and do not keep it.
 */
package com.example.refund.java.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.example.refund.App;
import com.example.refund.image.ImageSaver;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.text.SimpleDateFormat;

public class NativeToolsPlugin implements MethodChannel.MethodCallHandler {
    private MethodChannel channel;

    /**
     * Builds a VIEW intent for the URL and starts it only when the package manager resolves an
     * activity for it, so an unhandled scheme returns false instead of throwing.
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity.
     */
    private boolean launchBrowser(String url) {
        Context context = App.getInstance().getContext();
        if (context == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Runs the same resolve check as launchBrowser but starts nothing. It returns false when no
     * context is available.
     */
    private boolean canLaunchUrl(String url) {
        Context context = App.getInstance().getContext();
        if (context == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            return true;
        }
        return false;
    }

    /**
     * An empty or unparsable timestamp leaves time at 0, so the current time is used. A
     * 10-character value is scaled from seconds: "1234567890" becomes 1234567890000 ms.
     */
    private String formatTime(String timestamp, String format) {
        long time = 0;
        if (!TextUtils.isEmpty(timestamp)) {
            try {
                time = Long.parseLong(timestamp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (time == 0)
            time = System.currentTimeMillis();
        else if (timestamp.length() == 10) {
            // 10-digit timestamps are in seconds
            time *= 1000;
        }
        // The caller's pattern is applied in the default locale and time zone, and an invalid
        // pattern throws out of onMethodCall.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(time);
    }

    public void register(FlutterEngine engine) {
        channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "native.tools.plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Object ret = "";

        if ("browserLaunch".equals(call.method)) {
            String url = call.argument("url");
            if (result == null) return;
            ret = launchBrowser(url);
        } else if ("canLaunchUrl".equals(call.method)) {
            String url = call.argument("url");
            if (result == null) return;
            ret = canLaunchUrl(url);
        } else if ("timeFormat".equals(call.method)) {
            String timestamp = call.argument("time");
            String format = call.argument("format");
            if (result == null) return;
            ret = formatTime(timestamp, format);
        } else if ("saveImageToGallery".equals(call.method)) {
            byte[] bytes = call.argument("imageBytes");
            // The argument is unboxed into an int, so a missing "quality" throws.
            int quality = call.argument("quality");
            String name = call.argument("name");

            // Missing bytes get an error reply with code "-1" before any decoding is tried.
            if (bytes == null) {
                if (result == null) return;
                result.error("-1", "图片为空", "");
                return;
            }

            // decodeByteArray returns null for bytes it cannot decode; those answer with error
            // "-1" too.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                if (result == null) return;
                result.error("-1", "图片无法解析", "");
                return;
            }
            // ImageSaver receives the caller's quality and name. This branch never changes ret, so
            // the call then succeeds with an empty string.
            ImageSaver.saveBitmap(bitmap, quality, name);
            if (result == null) return;
        }

        if (result == null) return;
        result.success(ret);
    }
}
