/*
 * Hosts one rewarded-video request. onCreate and onNewIntent read the ad id, scene, tips text,
 * delay and gravity from the intent, then ask AdManager2 to load while the loading view is shown.
 * The listener shows the ad once it is ready and places tips over the ad SDK's own activity. It
 * finds that activity by watching activity creation through the application lifecycle callbacks.
 * Clicks, rewards and errors are forwarded to AdManager, and finish publishes one outcome to
 * AdManager's result subject, then completes it.
 */
package com.example.refund.java.expand.widgets;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.example.refund.callback.RewardVideoListener;
import com.example.refund.ad.AdManager2;
import com.example.refund.ad.AdManager;
import com.example.refund.ad.RewardTipsManager;
import com.example.refund.model.AdResult;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.qq.e.ads.ADActivity;
import com.refund.waiter.binding.R;

public class RewardActivity extends Activity implements Application.ActivityLifecycleCallbacks {

    /**
     * The ad SDK activity the video runs in, captured in onActivityCreated when one of the three
     * SDK activity types appears. Tips are shown on and cancelled from it, and it stays null until
     * such an activity is created.
     */
    private Activity proxyActivity;
    private RequstView loadingView;
    private TextView closeView;
    /**
     * Sent as the source in the result when AdManager reports none.
     */
    private String defaultSource = "8";
    private String scene;
    private String adId;
    private String tips;
    private int delaySecond;
    private int gravity;
    /**
     * Set once the ad is shown, clicked, closed or rewarded. It decides whether finish publishes a
     * result or null, and it stops later load errors from showing the error view.
     */
    private boolean finished = false;
    private boolean clicked = false;
    private boolean failed;
    /**
     * Sent as the ecpm of the result. Each show resets it to null, and onRewardVerify fills it
     * with AdManager2's ad type when it is empty.
     */
    private String rewardInfo;

    private RewardVideoListener adListener = new RewardVideoListener() {

        @Override
        public void onError(int code, String message, String adInfo) {
            // Once any ad event has set finished, errors are dropped, so a late failure can't
            // bring up the error view over the normal close flow.
            if (finished) {
                return;
            }
            failed = true;
            showError("code:" + code + ",message:" + message + ",adInfo:" + adInfo);
        }

        @Override
        public void onVideoReady(ATRewardVideoAd ad) {
            // An ad that arrives after finishing has begun, or one that is null or not ready, is
            // handled as an error so the close button appears.
            if (isFinishing() || ad == null || !ad.isAdReady()) {
                showError("activity finish");
                return;
            }
            ad.show(RewardActivity.this);
            AdManager.getInstance().onSuccess();
        }

        @Override
        public void onShow() {
            handleShow(null);
        }

        public void handleShow(String rewardInfo) {
            RewardActivity.this.rewardInfo = rewardInfo;
            finished = true;
            if (!TextUtils.isEmpty(tips)) {
                RewardTipsManager.getInstance().showTips(proxyActivity, gravity, delaySecond, tips);
            }
            // AdManager is told the tips were shown even when there is no tips text.
            AdManager.getInstance().onTipsShown(scene);
        }

        @Override
        public void onClick() {
            clicked = true;
            finished = true;
            AdManager.getInstance().onClick();
        }

        @Override
        public void onClose() {
            finished = true;
            RewardTipsManager.getInstance().cancelTips(proxyActivity);
            // Closing the ad ends this activity, and finish then publishes the result.
            finish();
        }

        @Override
        public void onRewardVerify() {
            finished = true;
            if (TextUtils.isEmpty(rewardInfo)) {
                rewardInfo = AdManager2.getInstance().getAdType();
            }
            AdManager.getInstance().onRewardVerify();
        }

    };

    /**
     * Each intent restarts the request with its own values; a missing string extra becomes null
     * and a missing int becomes 0.
     */
    private void readIntent(Intent intent) {
        scene = intent.getStringExtra("scene");
        adId = intent.getStringExtra("id");
        tips = intent.getStringExtra("tips");
        delaySecond = intent.getIntExtra("delaySecond", 0);
        gravity = intent.getIntExtra("gravity", 0);
        requestAd();
    }

    private void loadAd(String id) {
        showLoading("请稍等...");
        AdManager2.getInstance().loadRewardVideo(id, scene, adListener);
    }

    /**
     * Without an ad id, the error view appears at once and nothing loads. clicked is reset for
     * each new request, but finished is not.
     */
    private void requestAd() {
        if (TextUtils.isEmpty(adId)) {
            showError("adPost is avail " + adId);
            return;
        }
        clicked = false;
        loadAd(adId);
    }

    /**
     * After unregistering and resetting AdManager2's reward video, emits either a result or null,
     * then completes the subject. A result carries the ad id in errorMessage, the source in adId,
     * "1" or "0" for clicked in requestId, and rewardInfo in ecpm. For example, a clicked ad with
     * no source sends adId "8" and requestId "1".
     */
    @Override
    public void finish() {
        super.finish();
        getApplication().unregisterActivityLifecycleCallbacks(this);
        AdManager.getInstance().setVerbose(false);
        //释放加载广告
        AdManager2.getInstance().resetRewardVideo();
        if (finished) {
            AdResult result = new AdResult();
            String source = AdManager.getInstance().getAdSource();
            result.setErrorMessage(adId);
            result.setAdId(TextUtils.isEmpty(source) ? defaultSource : source);
            result.setRequestId(clicked ? "1" : "0");
            result.setEcpm(rewardInfo);
            AdManager.getInstance().getResultSubject().onNext(result);
        } else {
            AdManager.getInstance().getResultSubject().onNext(null);
        }
        AdManager.getInstance().getResultSubject().onCompleted();
    }

    /**
     * Reports the message to AdManager with code 0, cancels tips, stops the spinner while showing
     * the message, and reveals the close button, whose click finishes the activity.
     */
    public void showError(String msg) {
        AdManager.getInstance().onError(0, msg, adId);
        RewardTipsManager.getInstance().cancelTips(proxyActivity);
        if (loadingView != null) {
            loadingView.hideLoading(msg);
        }
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void showLoading(String message) {
        if (loadingView != null) {
            loadingView.showLoading(message);
        }
        if (closeView != null) {
            // INVISIBLE hides the close button while loading but keeps its place in the layout.
            closeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (activity instanceof BaseProxyActivity
                || activity instanceof ADActivity
                || activity instanceof GenerateProxyActivity) {
            proxyActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        loadingView = findViewById(R.id.loading_view);
        closeView = findViewById(R.id.tv_close);
        closeView.setText("关闭");
        AdManager.getInstance().setVerbose(true);
        // Callbacks are registered before readIntent starts the load, so the SDK activity that the
        // ad opens is seen when it is created.
        getApplication().registerActivityLifecycleCallbacks(this);
        readIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Cancelling tips and unregistering here as well covers a destroy that did not pass
        // through finish.
        RewardTipsManager.getInstance().cancelTips(proxyActivity);
        getApplication().unregisterActivityLifecycleCallbacks(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is handled; repeats fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //更新intent
        readIntent(intent);
    }
}
