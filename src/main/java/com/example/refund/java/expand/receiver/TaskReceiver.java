/*
 * Handles package-added broadcasts. It stores the installed package name as ApkManager's target
 * package, asks the app to record a stop time, and sends event type "11" through TaskStatusPlugin.
 * Broadcasts with no action, or with no package in their data, are ignored after the action is
 * logged.
 */
package com.example.refund.java.expand.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.example.refund.App;
import com.example.refund.ad.ApkManager;
import com.example.refund.core.ad.util.Logger;
import com.example.refund.java.plugin.TaskStatusPlugin;

public class TaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        Logger.info("Receiver", "onReceive-->action:" + action);
        // The package name is the scheme-specific part of the intent's "package:" data URI, so a
        // broadcast without one stops here.
        if (intent.getData() == null ||
                TextUtils.isEmpty(intent.getData().getSchemeSpecificPart())) {
            return;
        }
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            String app = intent.getData().getSchemeSpecificPart();
            Logger.debug("Receiver", "install:" + app);
            //app为安装包名称
            ApkManager.getInstance().setTargetPackage(app);
            App.getInstance().recordStopTime();
            TaskStatusPlugin.getInstance().sendEventType("11");
        }
    }
}
