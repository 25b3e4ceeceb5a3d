/*
 * Extends AdListener with a callback that hands over a ready AnyThink interstitial ad.
 */
package com.example.refund.callback;

import com.anythink.interstitial.api.ATInterstitial;

public interface InterstitialListener extends AdListener {

    void onAdReady(ATInterstitial interstitialAd);
}
