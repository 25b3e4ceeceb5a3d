/*
 * Extends AdListener with callbacks that deliver a ready AnyThink native ad or banner view.
 */
package com.example.refund.callback;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;

public interface NativeListener extends AdListener {

    void onNativeReady(ATNative atNative);

    void onBannerReady(ATBannerView atBannerView);
}
