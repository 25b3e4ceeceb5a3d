// Stand-in for the TopOn ad SDK (an ad service that cannot be had here). A loaded banner is a
// strip of the local extras' height with a close button; it reports the show when it is attached
// to a window, and a click on the strip or on the close button is the user's.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private final ATAdInfo adInfo = new ATAdInfo(8);
    private ATBannerListener listener;
    private Map<String, Object> localExtra;
    private boolean loaded;
    private boolean shown;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        setContentDescription(placementId);
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ATSDK.load(error -> listener.onBannerFailed(error), () -> {
            Object height = localExtra == null ? null : localExtra.get("key_height");
            TextView strip = new TextView(getContext());
            strip.setText("AD");
            strip.setTextColor(Color.WHITE);
            strip.setBackgroundColor(Color.rgb(0, 90, 160));
            strip.setOnClickListener(v -> listener.onBannerClicked(adInfo));
            addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, height instanceof Integer ? (Integer) height : LayoutParams.WRAP_CONTENT));
            TextView close = new TextView(getContext());
            close.setText("X");
            close.setTextColor(Color.BLACK);
            close.setBackgroundColor(Color.LTGRAY);
            close.setOnClickListener(v -> listener.onBannerClose(adInfo));
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
            loaded = true;
            listener.onBannerLoaded();
            reportShow();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ATSDK.post(this::reportShow, 0);
    }

    private void reportShow() {
        if (loaded && !shown && isAttachedToWindow() && listener != null) {
            shown = true;
            listener.onBannerShow(adInfo);
        }
    }

    public void destroy() {
        removeAllViews();
        listener = null;
        loaded = false;
    }
}
