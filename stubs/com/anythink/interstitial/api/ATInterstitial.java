// Stand-in for the TopOn ad SDK (an ad service that cannot be had here). A shown interstitial
// reports the show and closes after SHOW_MILLIS.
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

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATSDK.post(() -> {
            AdError error = ATSDK.loadError();
            if (error != null) {
                listener.onInterstitialAdLoadFail(error);
            } else {
                listener.onInterstitialAdLoaded();
            }
        }, 0);
    }

    public void show(Activity activity) {
        ATSDK.post(() -> listener.onInterstitialAdShow(adInfo), 0);
        ATSDK.post(() -> listener.onInterstitialAdClose(adInfo), SHOW_MILLIS);
    }
}
