/*
 * Ties a rewarded ad request to the download, install and launch of an APK tracked by ApkManager,
 * and reports progress to Dart over the "task.method" channel as a numeric status. One
 * process-wide instance from getInstance keeps the flags and current ad id between calls, and
 * register binds it to an engine. A "queryStatus" call with event 0 resets that state and event 1
 * computes and returns a status. Event 2 launches the installed target app, installs an APK found
 * on disk, or requests a new ad. computeStatus derives a base status from ApkManager and the time
 * spent in the background, and runTask refines it.
 */
package com.example.refund.java.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.example.refund.App;
import com.example.refund.callback.RewardListener;
import com.example.refund.ad.AdManager;
import com.example.refund.ad.ApkManager;
import com.example.refund.ad.AdManager2;
import com.example.refund.model.AdResult;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import rx.functions.Action1;

public class TaskStatusPlugin implements MethodChannel.MethodCallHandler {
    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile TaskStatusPlugin instance;
    private MethodChannel channel;
    /**
     * Set once status 3 is seen. From then on runTask returns 3 until reset clears it.
     */
    private boolean finished;
    private boolean cancelled;
    /**
     * Set when event 2 launches the installed target app. For ad id "1", computeStatus then
     * returns 2 until the background time reaches timeoutSeconds.
     */
    private boolean completed;
    /**
     * Set when event 2 installs an APK already on disk. For ad id "1" with a target package,
     * computeStatus then sets ApkManager's download status to 3.
     */
    private boolean fromCache;

    /**
     * Null or empty means no task, and computeStatus then returns 0. Only the ad result callback
     * sets it; the id passed in a call does not.
     */
    private String adId;
    private String targetPackage;
    /**
     * Background seconds at which status 2 turns into 3. For example, 25000 ms in the background
     * is 25 seconds, which is at least 20, so 3 is returned.
     */
    private int timeoutSeconds = 20;

    private TaskStatusPlugin() {
    }

    public static TaskStatusPlugin getInstance() {
        if (instance == null) {
            synchronized (TaskStatusPlugin.class) {
                if (instance == null) {
                    instance = new TaskStatusPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * waitForResult is true only for event 2, which acts on the status: it launches the app,
     * installs the APK, or loads an ad. Event 1 passes false and only refines the status for
     * reporting. Once finished is set, 3 wins over everything except cancelled.
     */
    private int runTask(boolean waitForResult, String id, String category, String showAdTips) {
        // computeStatus also refreshes targetPackage, which the checks below read, so it must run
        // first.
        int downloadStatus = computeStatus();
        if (cancelled) {
            return 5;
        }
        if (3 == downloadStatus) {
            finished = true;
        }
        if (finished || 3 == downloadStatus) {
            return 3;
        }

        if (waitForResult) {
            if (2 == downloadStatus && ApkManager.getInstance().isAppInstalled(getContext(), targetPackage)) {
                completed = true;
                sendEventType("12");
                ApkManager.getInstance().launchApp(getContext(), targetPackage);
                return 2;
            }
            File existingApk = ApkManager.getInstance().findExistingApk(adId);
            if (1 == downloadStatus && existingApk != null) {
                fromCache = true;
                sendEventType("10");
                ApkManager.getInstance().installApk(getContext(), existingApk);
                return 1;
            }

            // Also reached for statuses 0 and 1 without an APK on disk, so a new ad is requested
            // whenever no launch or install happened.
            loadAd(id, category, showAdTips);
        } else {
            if (TextUtils.isEmpty(adId)) {
                return 0;
            }
            if (2 == downloadStatus && ApkManager.getInstance().isAppInstalled(getContext(), targetPackage)) {
                return 2;
            }

            File existingApk = ApkManager.getInstance().findExistingApk(adId);
            // An APK on disk gives 1 even when computeStatus said 2. For example, status 2 with
            // the app not installed and the APK found returns 1.
            if ((1 == downloadStatus || 2 == downloadStatus)
                    && existingApk != null) {
                return 1;
            }
            if (4 == downloadStatus) {
                return 4;
            }
        }

        return downloadStatus;
    }

    private void sendEvent(String event, Object data) {
        if (channel != null) {
            channel.invokeMethod(event, data);
        }
    }

    /**
     * Clears the downloading and installing flags before anything else. An empty id then stops
     * here without a request.
     */
    private void loadAd(String adId, String adCategory, String showAdTips) {
        ApkManager.getInstance().setDownloading(false);
        ApkManager.getInstance().setInstalling(false);
        if (TextUtils.isEmpty(adId)) return;
        new AdLoader().request(adId, adCategory, showAdTips);
    }

    private class AdLoader {
        public void request(String adId, String category, String tips) {
            // Of the listener callbacks, only onClick reaches Dart, as event type "9"; the others
            // do nothing.
            AdManager.getInstance().requestRewardAdSimple(adId, category, tips, new RewardListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onClick() {
                    sendEventType("9");
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onError(int errorCode, String requestId, String msg) {
                }

                @Override
                public void onTipsShown(String tips) {
                }

                @Override
                public void onRewardVerify() {
                }

                @Override
                public void onRewardSkip(String tips) {
                }
            }).subscribe(new Action1<AdResult>() {
                // Stores the returned ad id in the field, and computeStatus needs that field to
                // report anything but 0. An empty or null result clears it along with the
                // downloading flag. The reward video is reset in both cases.
                @Override
                public void call(AdResult adResult) {
                    if (adResult == null || TextUtils.isEmpty(adResult.getAdId())) {
                        TaskStatusPlugin.this.adId = null;
                        ApkManager.getInstance().setDownloading(false);
                    } else {
                        TaskStatusPlugin.this.adId = adResult.getAdId();
                    }
                    AdManager2.getInstance().resetRewardVideo();
                }
            });
        }
    }

    private Context getContext() {
        return App.getInstance().getContext();
    }

    /**
     * Returns 0 with no task and 3 for the download cases below. Otherwise a known target package
     * gives 2 while the background time is under timeoutSeconds and 3 after it, and 1 when no
     * package is known. Ad id "1" has its own rules driven by ApkManager's download status,
     * fromCache and completed.
     */
    private int computeStatus() {
        boolean isDownloading = ApkManager.getInstance().isDownloading();
        targetPackage = ApkManager.getInstance().getTargetPackage();
        if (TextUtils.isEmpty(adId)) {
            return 0;
        }

        File ksDownloadFile = ApkManager.getInstance().findDownloadFile("5");
        File gdtDownloadFile = ApkManager.getInstance().findDownloadFile("3");
        // For example, a running download with neither the "5" nor the "3" download file present
        // gives 3, as does ad id "1" downloading with no target package.
        if (("1".equals(adId) && isDownloading && TextUtils.isEmpty(targetPackage))
                || (isDownloading && ksDownloadFile == null && gdtDownloadFile == null)) {
            return 3;
        }

        long backgroundMillis = App.getInstance().getBackgroundMillis();
        // Integer division truncates, so 19999 ms counts as 19 seconds and stays below the
        // 20-second timeout.
        int backgroundSeconds = (int) (backgroundMillis / 1000);
        if ("1".equals(adId)) {
            if (3 == ApkManager.getInstance().getDownloadStatus()
                    && !TextUtils.isEmpty(targetPackage)) {
                if (backgroundSeconds >= timeoutSeconds) {
                    return 3;
                }
                return 2;
            } else if (!TextUtils.isEmpty(targetPackage) && fromCache) {
                ApkManager.getInstance().setDownloadStatus(3);
                if (backgroundSeconds >= timeoutSeconds) {
                    return 3;
                }
                return 2;
            } else if (completed) {
                if (backgroundSeconds >= timeoutSeconds) {
                    return 3;
                }
                return 2;
            }

            if (4 == ApkManager.getInstance().getDownloadStatus()) {
                return 3;
            }

            return 1;
        }

        if (!TextUtils.isEmpty(targetPackage)) {
            if (backgroundSeconds >= timeoutSeconds) {
                return 3;
            }
            return 2;
        }

        return 1;
    }

    /**
     * Clears the ad id and the finished, completed and cancelled flags, and resets ApkManager, so
     * the next query returns 0.
     */
    private void reset() {
        adId = null;
        ApkManager.getInstance().reset();
        ApkManager.getInstance().setInstalling(false);
        finished = false;
        completed = false;
        finished = false;
        cancelled = false;
    }

    public void register(FlutterEngine engine) {
        channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "task.method");
        channel.setMethodCallHandler(this);
    }

    /**
     * Public, so other code can push an event to Dart. sendEvent drops it while no channel has
     * been registered.
     */
    public void sendEventType(String value) {
        sendEvent("event_type", value);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("queryStatus".equals(call.method)) {
            String ret = "";
            // The unboxing throws if "event" is missing or not an int.
            int event = call.argument("event");
            String showAdTips = call.argument("tips");
            // event 0 resets, 1 queries the status, 2 starts the task without replying
            switch (event) {
                case 0:
                    reset();
                    ret = "{\"status\":\"" + 0 + "\"}";
                    if (result == null) return;
                    break;
                case 1:
                    // The status is returned as a JSON-like string, for example {"status":"2"}.
                    if (result == null) return;
                    int status = runTask(false, null, null, showAdTips);
                    ret = "{\"status\":\"" + status + "\"}";
                    break;
                case 2:
                    // This local shadows the field. The field changes only in the ad result
                    // callback.
                    String adId = call.argument("id");
                    String adCategory = call.argument("scene");
                    // Event 2 sends no reply. Dart learns the outcome from later queries and from
                    // event_type messages.
                    runTask(true, adId, adCategory, showAdTips);
                    return;
                default:
                    if (result == null) return;
                    result.error("0", "unknown 'event'", null);
                    return;
            }

            if (result == null) return;
            result.success(ret);
        }
    }
}
