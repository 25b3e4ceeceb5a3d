// Stand-in for the TopOn ad SDK (an ad service that cannot be had here). A shown video opens
// the ad network's screen (ADActivity), plays there, reports start and reward after PLAY_MILLIS,
// finishes the screen, and reports the close when the screen is destroyed. A screen that the user
// closes first plays no further: it reports no start or reward after that. A click on the screen
// is the user's click. The last shown ad keeps its listeners for what the user does: clicks on ads
// of other networks, downloads and installs.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.qq.e.ads.ADActivity;

public class ATRewardVideoAd {
    public static final long PLAY_MILLIS = 3000;
    private static ATRewardVideoAd lastShown;
    private final String placementId;
    private final ATAdInfo adInfo = new ATAdInfo(8);
    private ATRewardVideoListener listener;
    private ATAppDownloadListener downloadListener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static ATRewardVideoAd getLastShown() {
        return lastShown;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(ATAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public ATRewardVideoListener getAdListener() {
        return listener;
    }

    public ATAppDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        ATSDK.load(error -> listener.onRewardedVideoAdFailed(error), () -> {
            ready = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public void show(Activity activity) {
        if (!ready) {
            listener.onRewardedVideoAdPlayFailed(new AdError(ATSDK.NOT_FILLED, "ad is not ready: " + placementId), adInfo);
            return;
        }
        ready = false;
        lastShown = this;
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private Activity screen;

            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
                if (screen != null || !(created instanceof ADActivity)) {
                    return;
                }
                screen = created;
                View video = new View(created);
                video.setBackgroundColor(Color.DKGRAY);
                video.setOnClickListener(v -> listener.onRewardedVideoAdPlayClicked(adInfo));
                created.setContentView(video);
                ATSDK.post(() -> {
                    if (!created.isFinishing()) {
                        listener.onRewardedVideoAdPlayStart(adInfo);
                    }
                }, 0);
                ATSDK.post(() -> {
                    if (created.isFinishing()) {
                        return;
                    }
                    listener.onReward(adInfo);
                    listener.onRewardedVideoAdPlayEnd(adInfo);
                    created.finish();
                }, PLAY_MILLIS);
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == screen) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    listener.onRewardedVideoAdClosed(adInfo);
                }
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
        activity.startActivity(new Intent(activity, ADActivity.class));
    }
}
