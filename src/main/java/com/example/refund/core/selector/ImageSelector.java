package com.example.refund.core.selector;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Gate before picking images: code 1 when the app may read storage; otherwise the permission is
 * requested with the given request code and code 0 is reported.
 */
public class ImageSelector {

    public void request(int requestCode, Activity activity, ImageSelectorCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            callback.onSuccess(1);
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        callback.onSuccess(0);
    }

    public interface ImageSelectorCallback {

        void onSuccess(int code);
    }
}
