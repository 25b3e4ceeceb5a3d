// Stand-in for the TopOn ad SDK (an ad service that cannot be had here). A shown splash fills
// its container at the size of the local extras, reports the show, and dismisses itself after
// SHOW_MILLIS; a click on it is the user's click. A splash that has not filled reports no ad
// instead.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    public static final long SHOW_MILLIS = 3000;
    private final ATSplashAdListener listener;
    private final ATAdInfo adInfo = new ATAdInfo(8);
    private Map<String, Object> localExtra;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, String extra) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void loadAd() {
        ATSDK.load(error -> listener.onNoAdError(error), () -> {
            ready = true;
            listener.onAdLoaded(false);
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            listener.onNoAdError(new AdError(ATSDK.NOT_FILLED, "ad is not ready"));
            return;
        }
        ready = false;
        final View splash = new View(activity);
        splash.setBackgroundColor(Color.rgb(255, 140, 0));
        splash.setOnClickListener(v -> listener.onAdClick(adInfo));
        container.addView(splash, new ViewGroup.LayoutParams(size("key_width"), size("key_height")));
        ATSDK.post(() -> listener.onAdShow(adInfo), 0);
        ATSDK.post(() -> {
            container.removeView(splash);
            listener.onAdDismiss(adInfo, new ATSplashAdExtraInfo());
        }, SHOW_MILLIS);
    }

    private int size(String key) {
        Object value = localExtra == null ? null : localExtra.get(key);
        return value instanceof Integer ? (Integer) value : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
