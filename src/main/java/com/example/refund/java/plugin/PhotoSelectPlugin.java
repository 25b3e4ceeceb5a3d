/*
 * A Flutter plugin that lets Dart pick a photo through the "flutter.plugin.photo" channel. The
 * engine lifecycle opens and releases the channel. The activity lifecycle records the current
 * Activity and binding and attaches one ImagePicker as both the activity-result listener and the
 * permission-result listener. A "photo_select" call goes through ImageSelector first, then hands
 * the picker callbacks that reply with success or error. The activity must be attached before a
 * call arrives, because the selector and the picker both use it.
 */
package com.example.refund.java.plugin;

import android.app.Activity;

import com.example.refund.image.ImagePicker;
import com.example.refund.core.selector.ImageSelector;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PhotoSelectPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private Activity activity;
    private ActivityPluginBinding activityBinding;
    /**
     * A single picker lives as long as the plugin, so the object removed from a binding is the
     * same one that was added to it.
     */
    private ImagePicker resultListener = new ImagePicker();

    private void removeListeners() {
        if (activityBinding != null) {
            activityBinding.removeActivityResultListener(resultListener);
            activityBinding.removeRequestPermissionsResultListener(resultListener);
        }
    }

    private void addListeners() {
        if (activityBinding != null) {
            activityBinding.addActivityResultListener(resultListener);
            activityBinding.addRequestPermissionsResultListener(resultListener);
        }
    }

    /**
     * Clears the handler before dropping the reference, so the messenger stops routing calls here.
     */
    private void releaseChannel() {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onAttachedToActivity(final ActivityPluginBinding binding) {
        activityBinding = binding;
        activity = binding.getActivity();
        addListeners();
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "flutter.plugin.photo");
        channel.setMethodCallHandler(this);
    }

    /**
     * Only the listeners are removed here. activity and activityBinding keep their old values
     * until the next attach replaces them.
     */
    @Override
    public void onDetachedFromActivity() {
        removeListeners();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change is handled like a full detach.
        // onReattachedToActivityForConfigChanges adds the listeners again on the new binding.
        onDetachedFromActivity();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        releaseChannel();
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        // Any other method name gets no reply at all.
        if ("photo_select".equals(call.method)) {
            ImageSelector imageSelector = new ImageSelector();
            // The picker opens only when the callback reports code 1. Any other code means the
            // permission is being asked for, and the call ends with an error.
            imageSelector.request(15, activity, new ImageSelector.ImageSelectorCallback() {
                @Override
                public void onSuccess(int code) {
                    if(code == 1){
                        resultListener.pickImage(activity, result::success, (code1, message) -> result.error(code1, message, null));
                    }else{
                        result.error("没有存储权限", "", null);
                    }
                }
            });
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(final ActivityPluginBinding activityPluginBinding) {
        onAttachedToActivity(activityPluginBinding);
    }
}
