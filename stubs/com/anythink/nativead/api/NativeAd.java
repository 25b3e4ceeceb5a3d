// Stand-in for the TopOn ad SDK (an ad service that cannot be had here). A loaded native ad:
// rendering hands a CustomNativeAd to the app's renderer and adds a close button, which is the
// user's dislike; prepared click views are the user's clicks; a tracked impression is reported
// once the ad is rendered.
package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final ATAdInfo adInfo = new ATAdInfo(8);
    private final CustomNativeAd customNativeAd;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeEventListener eventListener;
    private ATNativeAdView adView;

    NativeAd(String placementId) {
        customNativeAd = new CustomNativeAd("Ad " + placementId, "Sponsored content of placement " + placementId, "Open");
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    public void setNativeEventListener(ATNativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void manualImpressionTrack() {
        ATSDK.post(() -> {
            if (adView != null && eventListener != null) {
                eventListener.onAdImpressed(adView, adInfo);
            }
        }, 0);
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer renderer) {
        this.adView = adView;
        View view = renderer.createView(adView.getContext(), adInfo.getNetworkFirmId());
        renderer.renderAdView(view, customNativeAd);
        adView.addView(view);
        TextView close = new TextView(adView.getContext());
        close.setText("X");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.LTGRAY);
        close.setOnClickListener(v -> {
            if (dislikeListener != null) {
                dislikeListener.onAdCloseButtonClick(adView, adInfo);
            }
        });
        adView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    public void prepare(ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onAdClicked(adView, adInfo);
                }
            });
        }
    }

    public void destory() {
        dislikeListener = null;
        eventListener = null;
        adView = null;
    }
}
