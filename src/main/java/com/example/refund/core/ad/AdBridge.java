/*
 * Connects the Dart side's ad requests to native ad managers over the "topon.method" channel and
 * reports ad events back. attachEngine must run first: it stores the activity, registers two
 * native-view factories and opens the channel that onMethodCall listens on and sendEvent writes
 * to. Each show request picks a handler by type string ("6" splash, "2" interstitial, "4" reward
 * video). That handler opens its own per-type channel and forwards the ad listener's callbacks to
 * Dart as small JSON strings. The activity, channel and parsed AdConfig are static, so every
 * caller of the singleton shares them.
 */
package com.example.refund.core.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.anythink.interstitial.api.ATInterstitial;
import com.example.refund.App;
import com.example.refund.callback.InterstitialListener;
import com.example.refund.callback.RewardListener;
import com.example.refund.ad.AdManager;
import com.example.refund.ad.AdManager2;
import com.example.refund.core.ad.model.AdConfig;
import com.example.refund.model.AdRequest;
import com.example.refund.model.AdResult;
import com.example.refund.core.ad.util.AppConfig;
import com.example.refund.core.ad.util.Logger;
import com.example.refund.java.expand.widgets.AdContainerView;
import com.example.refund.java.expand.widgets.TopOnPlatformView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * The single instance comes from getInstance and also handles every call arriving on
 * "topon.method".
 */
public class AdBridge implements MethodChannel.MethodCallHandler {

    private static volatile AdBridge instance;
    /**
     * Set only by attachEngine and read by interstitial loading and display; a later attach
     * replaces it.
     */
    private static Activity currentActivity;
    private static MethodChannel methodChannel;
    /**
     * Null until Dart sends initAdpop with a parseable JSON string.
     */
    private static AdConfig adConfig;

    /**
     * Bound to the looper of the thread that constructs the singleton, so posted work runs on that
     * thread.
     */
    private Handler handler = new Handler(Looper.myLooper());

    private AdBridge() {

    }

    /**
     * Preloads an ad by type string with no listeners; empty arguments or a type other than "6",
     * "2" or "4" do nothing.
     */
    private void cacheAd(String adType, String adId) {
        if (!TextUtils.isEmpty(adType) && !TextUtils.isEmpty(adId)) {
            if ("6".equals(adType)) {
                AdManager2.getInstance().loadSplash(adId, null, null);
            } else if ("2".equals(adType)) {
                AdManager2.getInstance().loadInterstitial(getActivity(), adId, null, null);
            } else if ("4".equals(adType)) {
                AdManager2.getInstance().loadRewardVideo(adId, null, null);
            }
        }
    }

    /**
     * False before attachEngine or once the stored activity is finishing; it guards interstitial
     * display.
     */
    private boolean isActivityAlive() {
        return currentActivity != null && !currentActivity.isFinishing();
    }

    /**
     * Double-checked locking on the class; the volatile field keeps a half-built instance from
     * being seen.
     */
    public static AdBridge getInstance() {
        if (instance == null) {
            synchronized (AdBridge.class) {
                if (instance == null) {
                    instance = new AdBridge();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when the argument is absent or cannot be read as an int, for instance when it
     * arrives as null or as another type.
     */
    private int getIntArgument(MethodCall methodCall, String param) {
        try {
            if (methodCall.hasArgument(param)) {
                return methodCall.argument(param);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null when the argument is absent or is not a String.
     */
    private String getStringArgument(MethodCall methodCall, String param) {
        try {
            if (methodCall.hasArgument(param)) {
                return methodCall.argument(param);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one flat JSON log record and hands it to Dart as an "adLog" call; nothing is sent
     * without an ad id and a status.
     */
    private void reportAdLog(String adSubType, String adPosition, String adType, String adId, String adStatus, String errorCode, String errorMsg) {
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(adStatus)) {
            return;
        }
        String adPositionStr = adPosition;
        if (TextUtils.isEmpty(adPositionStr)) {
            // An empty position falls back to "9". Example: logAdStatus("8", "", "4", id) sends
            // ad_position "9", ad_status "3", error_code "0" and an empty event.
            adPositionStr = "9";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            AdRequest requestInfo = AppConfig.getInstance().getAdRequest();
            jsonObject.put("ad_source", adSubType);
            jsonObject.put("ad_type", adType);
            jsonObject.put("ad_code", adId);
            jsonObject.put("ad_position", adPositionStr);
            // site_id and soft_id are read from AppConfig's AdRequest at the moment of each
            // report.
            jsonObject.put("site_id", requestInfo.getAdId());
            jsonObject.put("soft_id", requestInfo.getTitle());
            jsonObject.put("ad_status", adStatus);
            jsonObject.put("error_code", errorCode);
            jsonObject.put("event", errorMsg);
            jsonObject.put("package_name", "com.refund.waiter.binding");
            jsonObject.put("app_version", "40011");
            jsonObject.put("ad_log_type", "3");
            // Sent over the "topon.method" channel, so it is dropped if attachEngine has not run.
            sendEvent("adLog", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recreates the handler if it is null, then queues the runnable instead of running it inline,
     * so channel calls happen on the handler's looper.
     */
    private void runOnMainThread(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        handler.post(runnable);
    }

    private void showAd(String adType, String adId, String scene) {
        dispatchShowAd(adType, adId, scene, null, 0, 0);
    }

    /**
     * Only the reward-video path uses tips, gravity and delaySecond. Each call builds a fresh
     * handler object whose constructor registers itself on that type's channel, replacing the
     * handler left by the previous show of the same type.
     */
    private void dispatchShowAd(String adType, final String adId, String scene, String tips, int gravity, int delaySecond) {
        if (!TextUtils.isEmpty(adType) && !TextUtils.isEmpty(adId)) {
            if ("6".equals(adType)) {
                new SplashChannel().showSplash(adId, scene);
            } else if ("4".equals(adType)) {
                new VideoChannel().showVideo(adId, scene, tips, gravity, delaySecond);
            } else if ("2".equals(adType)) {
                new InterstitialChannel().showInterstitial(adId, scene);
            }
        }
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public Activity getActivity() {
        return currentActivity;
    }

    /**
     * Silently skipped until attachEngine has created the channel.
     */
    public void sendEvent(String method, Object arguments) {
        if (methodChannel != null) {
            methodChannel.invokeMethod(method, arguments);
        }
    }

    /**
     * Must run before any Dart call on "topon.method" can arrive; the native and banner factories
     * hand view types "1" and "3" to every view they create.
     */
    public void attachEngine(Activity activity, FlutterEngine flutterEngine) {
        currentActivity = activity;
        new NativeViewFactory().registerView(flutterEngine, "1", "topon.native.view");
        new NativeViewFactory().registerView(flutterEngine, "3", "topon.banner.view");
        methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "topon.method");
        methodChannel.setMethodCallHandler(this);
    }

    /**
     * Reports status "3" with error code "0" and an empty message through reportAdLog.
     */
    public void logAdStatus(String adSubType, String adPosition, String adType, String adId) {
        reportAdLog(adSubType, adPosition, adType, adId, "3", "0", "");
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        Logger.log("GMManager", "onMethodCall:call-->method:" + methodCall.method + ",arguments:" + methodCall.arguments);
        // Dispatch is by method name. Every branch, including an unknown method, ends in
        // success(true), so outcomes reach Dart only through later events.
        if ("initSDK".equals(methodCall.method)) {
            // initSDK is ignored without a key; sec, appName and appChannel may be null.
            if (methodCall.argument("key") != null) {
                String key = methodCall.argument("key");
                String secret = methodCall.argument("sec");
                new InitChannel().initSdk(key, secret, methodCall.argument("appName"), methodCall.argument("appChannel"));
            }
        } else if ("showSplash".equals(methodCall.method)) {
            String adId = methodCall.argument("id");
            String scene = methodCall.argument("scene");
            showAd("6", adId, scene);
        } else if ("showModel".equals(methodCall.method)) {
            // showModel maps to type "2", the interstitial path.
            String adId = methodCall.argument("id");
            String scene = methodCall.argument("scene");
            showAd("2", adId, scene);
        } else if ("showVideo".equals(methodCall.method)) {
            // Unlike the other shows, the optional values go through the tolerant getters, so a
            // missing tips becomes null and a missing gravity or delaySecond becomes 0.
            String adId = methodCall.argument("id");
            String scene = getStringArgument(methodCall, "scene");
            String tips = getStringArgument(methodCall, "tips");
            int gravity = getIntArgument(methodCall, "gravity");
            int delaySecond = getIntArgument(methodCall, "delaySecond");
            dispatchShowAd("4", adId, scene, tips, gravity, delaySecond);
        } else if ("cache".equals(methodCall.method)) {
            String adType = methodCall.argument("type");
            String adId = methodCall.argument("id");
            cacheAd(adType, adId);
        } else if ("initAdpop".equals(methodCall.method) && methodCall.arguments != null) {
            // initAdpop expects the whole argument to be a JSON string; a malformed payload is
            // caught and the previous AdConfig stays in place.
            try {
                adConfig = new Gson().fromJson((String) methodCall.arguments, new TypeToken<AdConfig>() {
                }.getType());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (result != null) {
            result.success(true);
        }
    }

    /**
     * Creates the ad platform views for one view type; each instance keeps its own messenger and
     * type string.
     */
    private class NativeViewFactory extends PlatformViewFactory {
        private BinaryMessenger messenger;
        private String viewType;

        public NativeViewFactory() {
            super(new StandardMessageCodec());
        }

        public void registerView(FlutterEngine flutterEngine, String viewType, String viewName) {
            if (flutterEngine == null) return;
            this.viewType = viewType;
            ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
            // Registers only when the shim registry reports no plugin under this name; otherwise
            // messenger stays null.
            if (!shimPluginRegistry.hasPlugin(viewName)) {
                messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
                flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory(viewName, this);
            }
        }

        @Override
        public PlatformView create(Context context, int viewId, Object args) {
            // Creation arguments that are not a Map are passed on as null.
            return new TopOnPlatformView(new AdContainerView(context),
                this.messenger, viewId, args instanceof Map ? (Map<String, Object>) args : null, this.viewType);
        }
    }

    /**
     * Base for the per-type ad channels. The named constructor opens a MethodChannel on the engine
     * stored in App, so App's engine must be set before any show.
     */
    private class ChannelHandler implements MethodChannel.MethodCallHandler {
        protected String adId;
        protected String channelName;
        protected MethodChannel channel;

        public ChannelHandler(String channelName) {
            this.channelName = channelName;
            channel = new MethodChannel(App.getInstance().getFlutterEngine().getDartExecutor().getBinaryMessenger(), channelName);
            channel.setMethodCallHandler(this);
        }

        /**
         * Leaves channel null, so sendEvent on such an instance does nothing.
         */
        public ChannelHandler() {
        }

        /**
         * Posts the invoke through runOnMainThread and rechecks channel inside the runnable; an
         * exception while posting is only logged.
         */
        protected void sendEvent(String method, Object arguments) {
            try {
                if (channel != null) {
                    runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (channel != null) {
                                channel.invokeMethod(method, arguments);
                            }
                        }
                    });
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Dart calls arriving on these per-type channels are ignored and never answered.
         */
        @Override
        public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {

        }
    }

    /**
     * Uses the no-argument base constructor, so it opens no channel and sends no events.
     */
    private class InitChannel extends ChannelHandler {
        public InitChannel() {

        }

        public void initSdk(String key, String secret, String appName, String appChannel) {
            if (TextUtils.isEmpty(appChannel)) {
                // A missing appChannel falls back to the AdRequest ad id held by AppConfig.
                appChannel = AppConfig.getInstance().getAdRequest().getAdId();
            }
            AdManager2.getInstance().initSdkWithDefaults(key, secret, appChannel, null);
        }
    }

    private class SplashChannel extends ChannelHandler {
        public SplashChannel() {
            super("topon.splash.view");
        }

        /**
         * Each listener callback becomes a Dart call on "topon.splash.view" whose JSON payload
         * carries the ad id.
         */
        public void showSplash(final String adId, String scene) {
            this.adId = adId;
            AdManager.getInstance().requestSplashAd(adId, scene, new RewardListener() {
                @Override
                public void onError(int code, String message, String param) {
                    // JSONObject.quote escapes the message and supplies its surrounding quotes.
                    sendEvent("didError", "{\"id\":\"" + adId + "\",\"message\":" + JSONObject.quote(message) + "}");
                }

                @Override
                public void onSuccess() {
                    sendEvent("didSuccess", "{\"id\":\"" + adId + "\"}");
                }

                @Override
                public void onTipsShown(String scene) {
                    sendEvent("didShow", "{\"id\":\"" + adId + "\",\"scene\":\"" + scene + "\"}");
                }

                @Override
                public void onClick() {
                    sendEvent("didClick", "{\"id\":\"" + adId + "\"}");
                }

                @Override
                public void onProgress(int schedule) {

                }

                @Override
                public void onRewardSkip(String action) {
                    // A skip is reported to Dart as didClose.
                    sendEvent("didClose", "{\"id\":\"" + adId + "\"}");
                }

                @Override
                public void onRewardVerify() {
                    sendEvent("didRewardVerify", "{\"id\":\"" + adId + "\"}");
                }
            }).subscribe(new Action1<AdResult>() {
                @Override
                public void call(AdResult adResult) {
                    // When the request's observable emits, the shared AdManager listener is
                    // cleared before didClose is sent.
                    AdManager.getInstance().setListener(null);
                    sendEvent("didClose", "{\"id\":\"" + adId + "\"}");
                }
            });
        }
    }

    private class VideoChannel extends ChannelHandler {

        public VideoChannel() {
            super("topon.method.video");
        }

        /**
         * Follows the same event flow as the splash handler but on "topon.method.video". A display
         * is also logged through logAdStatus, and closes carry an ecpm value.
         */
        public void showVideo(final String adId, final String scene, final String tips, int gravity, int delaySecond) {
            Logger.log("GMManager", "show-->id:" + adId + ",scene:" + scene + ",tips:" + tips + ",gravity:" + gravity + ",delaySecond:" + delaySecond);
            this.adId = adId;
            AdManager.getInstance().requestRewardAd(adId, scene, tips, gravity, delaySecond, new RewardListener() {
                @Override
                public void onError(int code, String message, String param) {
                    sendEvent("didError", "{\"id\":\"" + adId + "\",\"message\":" + JSONObject.quote(message) + "}");
                }

                @Override
                public void onSuccess() {
                    sendEvent("didSuccess", "{\"id\":\"" + adId + "\"}");
                }

                @Override
                public void onTipsShown(String scene) {
                    sendEvent("didShow", "{\"id\":\"" + adId + "\",\"scene\":\"" + scene + "\"}");
                    // Logs source "8" and type "4" with scene as the position, so an empty scene
                    // is logged as position "9".
                    AdBridge.getInstance().logAdStatus("8", scene, "4", adId);
                }

                @Override
                public void onClick() {
                    sendEvent("didClick", "{\"id\":\"" + adId + "\"}");
                }

                @Override
                public void onProgress(int schedule) {

                }

                @Override
                public void onRewardSkip(String ecpm) {
                    // An empty ecpm is sent as "0".
                    sendEvent("didClose", "{\"id\":\"" + adId + "\",\"ecpm\":\"" + (TextUtils.isEmpty(ecpm) ? "0" : ecpm) + "\"}");
                }

                @Override
                public void onRewardVerify() {
                    sendEvent("didRewardVerify", "{\"id\":\"" + adId + "\"}");
                }
            }).subscribe(new Action1<AdResult>() {
                @Override
                public void call(AdResult adResult) {
                    AdManager.getInstance().setListener(null);
                    // A null result reports ecpm "0".
                    sendEvent("didClose", "{\"id\":\"" + adId + "\",\"ecpm\":\"" + (adResult != null ? adResult.getEcpm() : "0") + "\"}");
                }
            });
        }
    }

    private class InterstitialChannel extends ChannelHandler {

        public InterstitialChannel() {
            super("topon.method.model");
        }

        /**
         * Loads through AdManager2 with the stored activity and shows the ad natively as soon as
         * it is ready.
         */
        public void showInterstitial(final String adId, final String scene) {
            this.adId = adId;
            AdManager2.getInstance().loadInterstitial(getActivity(), adId, scene, new InterstitialListener() {
                @Override
                public void onError(int code, String message, String param) {
                    sendEvent("didError", "{\"id\":\"" + adId + "\",\"message\":" + JSONObject.quote(message) + "}");
                }

                @Override
                public void onClose() {
                    sendEvent("didClose", "{\"id\":\"" + adId + "\"}");
                }

                @Override
                public void onAdReady(ATInterstitial atInterstitial) {
                    // Shows only into a live activity; otherwise Dart gets didError with a fixed
                    // message. didSuccess follows the show call immediately, while didShow arrives
                    // separately from onShow.
                    if (isActivityAlive() && atInterstitial != null) {
                        atInterstitial.show(currentActivity);
                        sendEvent("didSuccess", "{\"id\":\"" + adId + "\"}");
                    } else {
                        sendEvent("didError", "{\"id\":\"" + adId + "\",\"message\":\"activity is finish or ad not exist!\"}");
                    }
                }

                @Override
                public void onClick() {
                    sendEvent("didClick", "{\"id\":\"" + adId + "\"}");
                }

                @Override
                public void onShow() {
                    sendEvent("didShow", "{\"id\":\"" + adId + "\"}");
                }
            });
        }
    }
}
