/*
 * Opens the system content picker for images and turns its activity result into a file path, which
 * it reports through one of two callbacks. The callbacks are stored by the latest pickImage call.
 * Results arrive through the Flutter activity-result listener interface, and only the picker's own
 * request code is handled.
 */
package com.example.refund.image;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.example.refund.App;

import io.flutter.plugin.common.PluginRegistry;

public class ImagePicker implements PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {

    /**
     * Ties a result back to this picker; a result with any other request code is ignored.
     */
    private static final int REQUEST_IMAGE_PICKER = 1101;
    private ImagePicker.SuccessCallback successListener;
    private ImagePicker.ErrorCallback errorListener;

    /**
     * Each call replaces the stored callbacks, so only the most recent caller hears about a
     * result.
     */
    public void pickImage(Activity activity, ImagePicker.SuccessCallback successCallback, ImagePicker.ErrorCallback errorCallback) {
        successListener = successCallback;
        errorListener = errorCallback;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, REQUEST_IMAGE_PICKER);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, where the result is not RESULT_OK, calls neither callback.
        if (requestCode == REQUEST_IMAGE_PICKER && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                // Only content URIs that carry a DATA column resolve to a path; anything else
                // gives null and goes to the error callback.
                String path = ImageSaver.getPathFromUri(data.getData(), App.getInstance().getContext());
                if (!TextUtils.isEmpty(path)) {
                    successListener.onSuccess(path);
                } else {
                    errorListener.onError("文件路径不正确", "");
                }
            } else {
                errorListener.onError("未选择图片", "");
            }
        }
        // Returning false leaves the result unclaimed, so other registered listeners also see it.
        return false;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    @FunctionalInterface
    public interface SuccessCallback {

        void onSuccess(String path);
    }

    @FunctionalInterface
    public interface ErrorCallback {

        void onError(String msg, String tip);
    }
}
