/*
 * Full-screen host for a splash ad, drawn under a transparent status bar. onCreate either passes
 * AdManager2's ready, preloaded ad straight to onSplashReady, after registering itself as
 * AdManager2's splash listener, or starts a load with the intent's id and scene, using "9" when no
 * scene is given. A ready ad is drawn into ad_container; errors and skips are reported to
 * AdManager, and each of these paths ends in finish. The back key is swallowed.
 */
package com.example.refund.java.expand.widgets;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.anythink.splashad.api.ATSplashAd;
import com.example.refund.callback.SplashListener;
import com.example.refund.ad.AdManager2;
import com.example.refund.ad.AdManager;
import com.example.refund.model.AdResult;
import com.refund.waiter.binding.R;

/**
 * Shows a splash ad, either the one preloaded in AdManager2 or a freshly loaded one. Finishing
 * sends one result, or null if nothing was shown, then completes.
 */
public class SplashActivity extends AppCompatActivity implements SplashListener {

    private FrameLayout adContainer;
    private String adId;
    /**
     * Set only when an ad is drawn; finish uses it to choose between publishing a result and
     * publishing null.
     */
    private boolean adShown = false;
    private boolean clicked = false;

    @Override
    public void onError(int errorCode, String errorMsg, String extra) {
        // Forwards errorMsg and the ad id to AdManager with code 0, then ends.
        AdManager.getInstance().onError(0, errorMsg, adId);
        finish();
    }

    @Override
    public void onSplashReady(final ATSplashAd ad) {
        if (isFinishing()) {
            return;
        }
        // A missing container or ad ends through onClose, so finish publishes null because adShown
        // is still false.
        if (adContainer == null || ad == null) {
            onClose();
            return;
        }
        adShown = true;
        // The container is cleared first, so only this ad's views remain in it.
        adContainer.removeAllViews();
        ad.show(this, adContainer);
        AdManager.getInstance().onSuccess();
    }

    @Override
    public void onSplashSkip() {
        // A skip is reported as a "TimeOut" error. If the ad had already been drawn, adShown is
        // still true and finish still publishes a result.
        AdManager.getInstance().onError(0, "TimeOut", adId);
        finish();
    }

    @Override
    public void onClick() {
        clicked = true;
        AdManager.getInstance().onClick();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // A zero transition removes the exit animation. When the preloaded ad is used, adId is
        // never read from the intent, so it stays null in errors and in the result.
        overridePendingTransition(0, 0);
        AdManager.getInstance().setVerbose(false);
        if (adShown) {
            AdResult result = new AdResult();
            result.setErrorMessage(adId);
            result.setRequestId(clicked ? "1" : "0");
            AdManager.getInstance().getResultSubject().onNext(result);
        } else {
            AdManager.getInstance().getResultSubject().onNext(null);
        }
        AdManager.getInstance().getResultSubject().onCompleted();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean status) {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (status) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }

    /**
     * Left empty, so back never leaves the splash; onKeyDown sends the first back press here.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // On Lollipop and later, the translucent flag just set is cleared again and the status bar
        // is drawn transparent over content laid out beneath it, so only KitKat keeps the
        // translucent flag.
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        //启动显示广告
        AdManager.getInstance().setVerbose(true);
        adContainer = findViewById(R.id.ad_container);
        ATSplashAd splashAd = AdManager2.getInstance().getSplashAd();
        if (splashAd != null && splashAd.isAdReady()) {
            AdManager2.getInstance().setSplashListener(this);
            onSplashReady(splashAd);
        } else {
            adId = getIntent().getStringExtra("id");
            String scene = getIntent().getStringExtra("scene");
            AdManager2.getInstance().loadSplash(adId, TextUtils.isEmpty(scene) ? "9" : scene, this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always reports scene "9" to onTipsShown, whatever scene the intent carried.
     */
    @Override
    public void onShow() {
        AdManager.getInstance().onTipsShown("9");
    }
}
