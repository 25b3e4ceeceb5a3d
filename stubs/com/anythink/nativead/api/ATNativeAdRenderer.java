// Stand-in for the TopOn ad SDK (an ad service that cannot be had here). The app's renderer:
// it makes the ad's view and fills it from the ad's fields.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATNativeAdRenderer<T extends CustomNativeAd> {

    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
