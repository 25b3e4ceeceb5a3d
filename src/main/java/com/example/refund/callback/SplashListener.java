/*
 * Extends AdListener with callbacks for a ready splash ad and for a skip.
 */
package com.example.refund.callback;

import com.anythink.splashad.api.ATSplashAd;

public interface SplashListener extends AdListener {

    void onSplashReady(ATSplashAd splashAd);

    void onSplashSkip();
}
