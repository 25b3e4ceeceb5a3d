// Stand-in for the TopOn ad SDK (an ad service that cannot be had here). A shown interstitial
// reports the show and closes after SHOW_MILLIS; one that has not filled reports a failure instead.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    public static final long SHOW_MILLIS = 3000;
    private final ATAdInfo adInfo = new ATAdInfo(8);
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
    }

    public boolean isAdReady() {
        return ready;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATSDK.load(error -> listener.onInterstitialAdLoadFail(error), () -> {
            ready = true;
            listener.onInterstitialAdLoaded();
        });
    }

    public void show(Activity activity) {
        if (!ready) {
            listener.onInterstitialAdVideoError(new AdError(ATSDK.NOT_FILLED, "ad is not ready"));
            return;
        }
        ready = false;
        ATSDK.post(() -> listener.onInterstitialAdShow(adInfo), 0);
        ATSDK.post(() -> listener.onInterstitialAdClose(adInfo), SHOW_MILLIS);
    }
}
