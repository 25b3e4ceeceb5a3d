/*
 * Wraps the ad SDK behind one lazily created singleton that initializes the SDK once and loads
 * splash, interstitial, reward video, banner and native ads, passing SDK callbacks on to the app's
 * own listener types with a mapped error code and a tag built from a prefix and the placement id.
 * Splash, interstitial and reward video keep their current ad object and listener in fields. A
 * later load call can reuse the held ad, and the close or failure callbacks clear these fields so
 * the next load builds a new one. Each banner or native load gets a fresh helper object that holds
 * its own view and listener. The reward video path also feeds click and download events into
 * ApkManager and AdManager, and it schedules a delayed check on a shared Handler that clearHandler
 * cancels when the video closes.
 */
package com.example.refund.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.example.refund.App;
import com.example.refund.callback.AdListener;
import com.example.refund.callback.InterstitialListener;
import com.example.refund.callback.NativeListener;
import com.example.refund.callback.RewardVideoListener;
import com.example.refund.callback.SplashListener;
import com.example.refund.sdk.ads.util.AdConfig;
import com.example.refund.core.ad.util.Logger;

import java.util.HashMap;
import java.util.Map;

public final class AdManager2{

    /**
     * The anonymous SDK callbacks read these listener fields when they fire rather than capturing
     * a listener. A later load call that replaces a field therefore also changes who receives
     * events from an ad that is already loading.
     */
    private SplashListener splashListener;
    private RewardVideoListener rewardListener;
    private InterstitialListener interstitialListener;
    private ATSplashAd splashAd;
    private ATRewardVideoAd rewardVideoAd;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private volatile static AdManager2 instance;
    private ATInterstitial interstitialAd;
    /**
     * Set only after the SDK calls in initSdk return, and it is neither volatile nor guarded.
     * Repeat calls rely on callers initializing from one thread.
     */
    private boolean initialized = false;
    private Handler handler;

    public static AdManager2 getInstance(){
        if (instance == null){
            synchronized (AdManager2.class){
                if (instance == null){
                    instance = new AdManager2();
                }
            }
        }
        return instance;
    }

    /**
     * A null error maps to 0, which is the same code the local validation failures report.
     * Otherwise the SDK code is translated by AdConfig.
     */
    private int toErrorCode(AdError adError){
        if(adError == null) return 0;
        return  AdConfig.getInstance().mapErrorCode(adError.getCode());
    }

    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    public String getAdType(){
        return "0";
    }

    /**
     * Created on first use and bound to the looper of whichever thread calls first. Later callers
     * on other threads get that same handler, so posted work runs on the first caller's thread.
     */
    public Handler getHandler() {
        if(handler == null){
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    public ATSplashAd getSplashAd() {
        return splashAd;
    }

    /**
     * 初始化广告SDK
     * */
    public void initSdk(Context context, String appKey, String appSecrecy, String customApi,
                                boolean debug, AdListener adListener){
        // A second call does not reinitialize. It reports code 0 with a message, and success is
        // signalled through onShow further down.
        if(initialized){
            if(adListener!=null){
                adListener.onError(0,"sdk repeat init",null);
            }
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so both the key and the secret must be
        // non-null and non-empty before the SDK is touched.
        if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecrecy)) {
            if(adListener!=null){
                adListener.onError(0,"appKey or appSecrecy is avail",null);
            }
            return;
        }

        // The SDK is initialized before the logo and log flags are set, and the initialized flag
        // is set last. If any of these calls throws, the flag stays false and a retry can run
        // again.
        ATSDK.init(context,appKey,appSecrecy);
        //调试模式下显示AdLogo并输出网络日志
        ATSDK.setAdLogoVisible(debug);
        ATSDK.setNetworkLogDebug(debug);
        initialized = true;
        if(adListener!=null){
            adListener.onShow();
        }
    }

    /**
     * 默认开启调试模式
     * */
    public void initSdkWithDefaults(String appKey, String appSecrecy, String customApi,
                                    AdListener adListener){
        // Same as initSdkWithFlag with debug forced to true, which shows the ad logo and enables
        // network logging.
        initSdkWithFlag(appKey,appSecrecy,customApi,true,adListener);
    }

    public void initSdkWithFlag(String appKey, String appSecrecy, String customApi,
                                boolean debug, AdListener adListener){
        // Uses the application-wide context from App instead of a caller-supplied one.
        initSdk(App.getInstance().getContext(),appKey,appSecrecy,customApi,debug,adListener);
    }

    /**
     * 加载banner广告
     * **/
    public void loadBanner(Context appContext, String postId,float w, float h, NativeListener nativeListener){
        // The error tag is the prefix plus the id, so a null postId yields "8_3_null" and an empty
        // one yields "8_3_".
        if(TextUtils.isEmpty(postId)){
            if(nativeListener!=null){
                nativeListener.onError(0,"postid is empty","8_3_"+postId);
            }
            return;
        }
        // A new BannerLoader is created on every call, so concurrent banner loads never share a
        // view or a listener.
        new BannerLoader().loadBanner(appContext,postId,w,h,nativeListener);

    }

    /**
     * 加载插屏广告
     * **/
    public void loadInterstitial(Context context, String postId,String muted, InterstitialListener listener){
        if(TextUtils.isEmpty(postId)) {
            if(listener!=null){
                listener.onError(0,"postid is empty","8_2_"+postId);
            }
            return;
        }
        if(context==null){
            if(listener!=null){
                listener.onError(0, "context is null","8_2_"+postId);
            }
            return;
        }
        // The listener is stored before the reuse check, so the stored callbacks report to this
        // caller even when an earlier load is still in flight.
        this.interstitialListener = listener;
        // When an interstitial is held but not ready yet, nothing is reported here;
        // onInterstitialAdLoaded later calls the newly stored listener. A held ad is reused even
        // if postId differs from the one it was created with.
        if(interstitialAd!=null){
            if(listener!=null&&interstitialAd.isAdReady()){
                listener.onAdReady(interstitialAd);
            }
        }else{
            interstitialAd = new ATInterstitial(context, postId);
            interstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    if(interstitialListener!=null){
                        interstitialListener.onClick();
                    }

                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    if(interstitialListener!=null){
                        interstitialListener.onClose();
                    }
                    // Dropping the ad after close or failure makes the next loadInterstitial
                    // create and load a new ATInterstitial.
                    interstitialAd = null;
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    if(interstitialListener!=null){
                        interstitialListener.onError(toErrorCode(adError),adError.getFullErrorInfo(),"8_2_"+postId);
                    }
                    interstitialAd = null;
                }

                @Override
                public void onInterstitialAdLoaded() {
                    if(interstitialListener!=null){
                        // Passes the field rather than a local; the field was assigned before
                        // load() was called.
                        interstitialListener.onAdReady(interstitialAd);
                    }

                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    if(interstitialListener!=null){
                        interstitialListener.onShow();
                    }
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    if(interstitialListener!=null){
                        // Video errors report getDesc, while load failures above report
                        // getFullErrorInfo.
                        interstitialListener.onError(toErrorCode(adError),adError.getDesc(),"8_2_"+postId);
                    }
                    interstitialAd = null;
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

                }
            });
            interstitialAd.load();
        }
    }


    /**
     * 加载开屏广告
     * **/
    public void loadSplash(String postId, String muted, SplashListener listener){
        if(TextUtils.isEmpty(postId)) {
            if(listener!=null){
                listener.onError(0,"postid is empty","8_6_"+postId);
            }
            return;
        }
        // As with interstitials, the listener is replaced first and a held splash is only reported
        // when it is ready. A held splash that is not ready is left to its own onAdLoaded
        // callback.
        this.splashListener = listener;
        if(splashAd!=null){
            if(listener!=null&&splashAd.isAdReady()){
                listener.onSplashReady(splashAd);
            }
        }else{
            // Built with the application context from App, not an Activity; loading happens at the
            // end of this branch.
            ATSplashAd newSplashAd = new ATSplashAd(App.getInstance().getContext(), postId, new ATSplashAdListener() {
                @Override
                public void onAdClick(ATAdInfo atAdInfo) {
                    if(splashListener!=null){
                        splashListener.onClick();
                    }
                }

                @Override
                public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                    if(splashListener!=null){
                        splashListener.onClose();
                    }
                    // resetSplash clears both the ad and the listener, so any later callback from
                    // this ad finds no listener and the next load starts fresh.
                    resetSplash();
                }

                @Override
                public void onAdLoadTimeout() {
                    if(splashListener!=null){
                        splashListener.onSplashSkip();
                    }
                    // A load timeout is reported to the app as a skip, not as an error.
                    resetSplash();
                }

                @Override
                public void onAdLoaded(boolean b) {
                    if(splashListener!=null){
                        // Reads this.splashAd, which is assigned before loadAd, so the ready
                        // callback hands over the object that was loaded unless a reset cleared
                        // it.
                        splashListener.onSplashReady(splashAd);
                    }
                }

                @Override
                public void onAdShow(ATAdInfo atAdInfo) {
                    if(splashListener!=null){
                        splashListener.onShow();
                    }
                }

                @Override
                public void onNoAdError(AdError adError) {
                    if(splashListener!=null){
                        // Unlike the other paths, this tag has no prefix: placement "123" is
                        // reported as "123" rather than "8_6_123".
                        splashListener.onError(toErrorCode(adError),adError.getFullErrorInfo(),""+postId);
                    }
                    resetSplash();
                }


            }, null);

            // Must be assigned before loadAd, because onAdLoaded reads the field rather than the
            // local.
            this.splashAd = newSplashAd;
            Map<String, Object> jsonMap = new HashMap<>();
            // The splash size comes from AdConfig's width and height and is passed as local extras
            // under the SDK's key_width and key_height keys.
            jsonMap.put("key_width",AdConfig.getInstance().getWidth());
            jsonMap.put("key_height",AdConfig.getInstance().getHeight());
            splashAd.setLocalExtra(jsonMap);
            splashAd.loadAd();
        }
    }

    /**
     * 加载激励广告
     * **/
    public void loadRewardVideo(String postId, String customData, RewardVideoListener listener){
        if(TextUtils.isEmpty(postId)) {
            if(listener!=null){
                listener.onError(0,"postid is empty","8_4_"+postId);
            }
            return;
        }

        // Here reuse requires the held ad to be ready. A held ad that is still loading is replaced
        // by a new one, and its callbacks then report to the listener set here.
        this.rewardListener = listener;
        if(rewardVideoAd!=null&&rewardVideoAd.isAdReady()){
            if(rewardListener!=null){
                rewardListener.onVideoReady(rewardVideoAd);
            }
        }else{
            ATRewardVideoAd newRewardVideoAd = new ATRewardVideoAd(App.getInstance().getContext(), postId);
            newRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    if(rewardListener!=null){
                        rewardListener.onRewardVerify();
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    // Cancels the pending delayed download check before the ad and listener are
                    // dropped, so it cannot fire after the video closes.
                    clearHandler();
                    rewardVideoAd = null;
                    if(rewardListener!=null){
                        rewardListener.onClose();
                    }
                    rewardListener = null;
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    // The error goes out before resetRewardVideo clears the listener, so the
                    // caller still receives it.
                    rewardVideoAd = null;
                    if(rewardListener!=null){
                        rewardListener.onError(toErrorCode(adError),adError.getFullErrorInfo(),"8_4_"+postId);
                    }
                    resetRewardVideo();
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    if(rewardListener!=null){
                        rewardListener.onVideoReady(rewardVideoAd);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    // The network firm id picks what ApkManager records: id 8 lists one directory
                    // with marker "3", id 28 lists another with marker "5", and any other id sets
                    // the download status to -1.
                    if(8 == atAdInfo.getNetworkFirmId()){
                        ApkManager.getInstance().setGdtFiles(ApkManager.getInstance().listSortedFiles(ApkManager.gdtExternalApkDir, "3"));
                    }else if(28 == atAdInfo.getNetworkFirmId()){
                        ApkManager.getInstance().setKsFiles(ApkManager.getInstance().listSortedFiles(ApkManager.ksDownloadDir, "5"));
                    }else{
                        ApkManager.getInstance().setDownloadStatus(-1);
                    }
                    // Records the ad source code derived from the network firm id;
                    // onRewardedVideoAdPlayStart records it as well.
                    AdManager.getInstance().setAdSource(ApkManager.getInstance().toAdSourceCode(atAdInfo.getNetworkFirmId()));

                    //设置20s后下载状态
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!ApkManager.getInstance().isInstalling()){
                                ApkManager.getInstance().setDownloading(true);
                            }
                        }
                    }, 20 * 1000);
                    if(rewardListener!=null){
                        rewardListener.onClick();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    rewardVideoAd = null;
                    if(rewardListener!=null){
                        rewardListener.onError(toErrorCode(adError),adError.getFullErrorInfo(),"8_4_"+postId);
                    }
                    resetRewardVideo();
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    AdManager.getInstance().setAdSource(ApkManager.getInstance().toAdSourceCode(atAdInfo.getNetworkFirmId()));
                    if(rewardListener!=null){
                        rewardListener.onShow();
                    }
                }
            });
            // Every download callback except onInstalled with an empty fileName sets installing to
            // true. Start, pause and fail all set status 1, finish sets 2, and install sets 3 or
            // 4.
            newRewardVideoAd.setAdDownloadListener(new ATAppDownloadListener() {
                @Override
                public void onDownloadFail(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.log("AdTopManager", "onDownloadFail:"+atAdInfo.toString()+"\nonDownloadFail: totalBytes: "+totalBytes+"\ncurrBytes:"+currBytes+"\nfileName:"+fileName+"\nappName:"+appName);
                    ApkManager.getInstance().setInstalling(true);
                    ApkManager.getInstance().setDownloadStatus(1);
                }

                @Override
                public void onDownloadFinish(ATAdInfo atAdInfo, long totalBytes, String fileName, String appName) {
                    Logger.log("AdTopManager", "onDownloadFinish:"+atAdInfo.toString()+"\nonDownloadFinish: totalBytes: "+totalBytes+"\nfileName:"+fileName+"\nappName:"+appName);
                    ApkManager.getInstance().setInstalling(true);
                    ApkManager.getInstance().setDownloadStatus(2);
                    // addFilePath receives the same fileName on both start and finish of one
                    // download.
                    ApkManager.getInstance().addFilePath(fileName);
                }

                @Override
                public void onDownloadPause(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.log("AdTopManager", "onDownloadPause:"+atAdInfo.toString()+"\nonDownloadPause: totalBytes: "+totalBytes+"\ncurrBytes:"+currBytes+"\nfileName:"+fileName+"\nappName:"+appName);
                    ApkManager.getInstance().setInstalling(true);
                    ApkManager.getInstance().setDownloadStatus(1);
                }

                @Override
                public void onDownloadStart(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.log("AdTopManager", "onDownloadStart:"+atAdInfo.toString()+"\nonDownloadStart: totalBytes: "+totalBytes+"\ncurrBytes:"+currBytes+"\nfileName:"+fileName+"\nappName:"+appName);
                    ApkManager.getInstance().setInstalling(true);
                    ApkManager.getInstance().addFilePath(fileName);
                    ApkManager.getInstance().setDownloadStatus(1);
                }

                @Override
                public void onDownloadUpdate(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.log("AdTopManager", "onDownloadUpdate:"+atAdInfo.toString()+"\nonDownloadUpdate: totalBytes: "+totalBytes+"\ncurrBytes:"+currBytes+"\nfileName:"+fileName+"\nappName:"+appName);
                    ApkManager.getInstance().setInstalling(true);
                }

                @Override
                public void onInstalled(ATAdInfo atAdInfo, String fileName, String appName) {
                    Logger.log("AdTopManager", "onInstalled:"+atAdInfo.toString()+"\nonInstalled:\nfileName:"+fileName+"\nappName:"+appName+"\ngetAddInstallAppName : " + ApkManager.getInstance().getTargetPackage());
                    // An empty fileName on install is only logged as a repeat install, and
                    // installing is left unchanged.
                    if(!TextUtils.isEmpty(fileName)){
                        ApkManager.getInstance().setInstalling(true);
                    }else{
                        Logger.log("AdTopManager", "loadRewardVideo-->重复安装");
                    }
                    // Status 3 needs both a non-empty fileName and a non-empty target package in
                    // ApkManager; if either is empty, the status is 4.
                    if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(ApkManager.getInstance().getTargetPackage())) {
                        ApkManager.getInstance().setDownloadStatus(3);
                    } else {
                        ApkManager.getInstance().setDownloadStatus(4);
                    }
                }
            });
            // Assigned before load() because onRewardedVideoAdLoaded reads this field to hand the
            // ad to the listener.
            this.rewardVideoAd = newRewardVideoAd;
            rewardVideoAd.load();
        }
    }


    /**
     * 加载信息流广告
     * **/
    public void loadNative(Activity activity, String postId, int loadCount, float w, NativeListener nativeListener){
        if(TextUtils.isEmpty(postId)) {
            if(nativeListener!=null){
                nativeListener.onError(0,"postid is empty","8_1_"+postId);
            }
            return;
        }
        // A null or finishing activity is rejected before any SDK object is built with it.
        if(activity==null||activity.isFinishing()){
            if(nativeListener!=null){
                nativeListener.onError(0, "activity is destroy","8_1_"+postId);
            }
            return;
        }

        new NativeLoader().loadNative(activity,postId,loadCount,w,nativeListener);

    }

    /**
     * Clears only the ad and the listener; pending handler work stays queued unless clearHandler
     * is called.
     */
    public void resetRewardVideo(){
        rewardVideoAd = null;
        rewardListener = null;
    }

    public void resetSplash(){
        splashAd = null;
        splashListener = null;
    }

    public void clearHandler() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, not just
            // the download check.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds one native request's ATNative and listener so that callbacks from separate loadNative
     * calls stay apart.
     */
    private class NativeLoader {
        private ATNative nativeAd;
        private NativeListener listener;

        public void loadNative(Activity activity, String postId,
                               int loadCount, float w, NativeListener listener) {
            this.listener = listener;

            this.nativeAd = new ATNative(activity, postId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // The reference is dropped on failure; nothing else reads it afterwards.
                    nativeAd = null;
                    if (NativeLoader.this.listener != null) {
                        NativeLoader.this.listener.onError(AdManager2.this.toErrorCode(adError), adError.getFullErrorInfo(), "8_1_" + postId);
                    }
                }

                @Override
                public void onNativeAdLoaded() {
                    if (NativeLoader.this.listener != null) {
                        // Hands over the ATNative request object itself, from which the listener
                        // obtains the loaded ad.
                        NativeLoader.this.listener.onNativeReady(nativeAd);
                    }
                }
            });

            Map<String, Object> jsonMap = new HashMap<>();
            // Only the width is converted from dp to px; the height is always passed as 0.
            jsonMap.put("key_width", AdConfig.getInstance().dpToPx(w));
            jsonMap.put("key_height", 0);
            nativeAd.setLocalExtra(jsonMap);
            nativeAd.makeAdRequest();
        }
    }

    /**
     * Holds one banner request's view and listener, created fresh for each loadBanner call.
     */
    private class BannerLoader {
        private NativeListener listener;
        private ATBannerView bannerView;

        public void loadBanner(Context appContext, String postId, float w,
                               float h, NativeListener listener) {
            this.listener = listener;
            bannerView = new ATBannerView(appContext);
            bannerView.setPlacementId(postId);

            Map<String, Object> jsonMap = new HashMap<>();
            jsonMap.put("key_width", AdConfig.getInstance().dpToPx(w));
            jsonMap.put("key_height", AdConfig.getInstance().dpToPx(h));
            bannerView.setLocalExtra(jsonMap);
            // The layout width is always w in px. The height is h in px when h > 0; for example, h
            // = 0 gives WRAP_CONTENT.
            bannerView.setLayoutParams(new FrameLayout.LayoutParams(
                    AdConfig.getInstance().dpToPx(w),
                    h > 0 ? AdConfig.getInstance().dpToPx(h) : FrameLayout.LayoutParams.WRAP_CONTENT));

            bannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    if (BannerLoader.this.listener != null) {
                        // The view itself is handed to the listener, which is expected to add it
                        // to a layout.
                        BannerLoader.this.listener.onBannerReady(bannerView);
                    }
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    if (BannerLoader.this.listener != null) {
                        BannerLoader.this.listener.onError(AdManager2.this.toErrorCode(adError), adError.getFullErrorInfo(), "8_3_" + postId);
                    }
                    // On failure or close the loader drops its view reference, but the listener
                    // may still hold the view.
                    bannerView = null;
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {
                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {
                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    if (BannerLoader.this.listener != null) {
                        BannerLoader.this.listener.onClose();
                    }
                    bannerView = null;
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                }
            });

            // Loading starts only after the placement, extras, layout params and listener are all
            // set, so every callback reaches this loader.
            bannerView.loadAd();
        }
    }

}
