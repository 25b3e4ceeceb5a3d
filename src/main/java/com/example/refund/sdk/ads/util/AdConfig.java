/*
 * A lazily created singleton of small helpers for the ad views. It turns text into whole numbers
 * with 0 as the fallback, converts dp to pixels, and reads the screen size from the system display
 * metrics. It also renders tips text as HTML and tells an ad container view to release its ads.
 */
package com.example.refund.sdk.ads.util;

import android.content.res.Resources;
import android.text.Html;
import android.util.DisplayMetrics;

import com.example.refund.java.expand.widgets.AdContainerView;

/**
 * Helpers of the ad views: numbers from text, sizes at the display density, and tips text as
 * HTML.
 */
public class AdConfig {
    private static volatile AdConfig instance;

    /**
     * Double-checked locking: the volatile field lets the first, unlocked check see a fully built
     * instance, and the lock keeps two threads from creating two.
     */
    public static AdConfig getInstance() {
        if (instance == null) {
            synchronized (AdConfig.class) {
                if (instance == null) {
                    instance = new AdConfig();
                }
            }
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * 0 when the text is empty or not a whole number.
     */
    public int parseNumber(String text) {
        // trim() throws on null and is caught like the NumberFormatException, so null also gives
        // 0; " 12 " gives 12 and "1.5" gives 0.
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int mapErrorCode(String code) {
        return parseNumber(code);
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5, which gives 28 px.
        return (int) (dp * metrics().density + 0.5F);
    }

    public int toPx(float dp) {
        return dpToPx(dp);
    }

    public int getWidth() {
        return metrics().widthPixels;
    }

    public int getHeight() {
        return metrics().heightPixels;
    }

    public float getDefaultWidth() {
        // Width in dp, as a float: 1080 px at density 2.625 gives about 411.4.
        return metrics().widthPixels / metrics().density;
    }

    public CharSequence formatText(String text) {
        return Html.fromHtml(text);
    }

    public CharSequence getWindowText(String text) {
        return formatText(text);
    }

    public void releaseView(AdContainerView view) {
        view.destroyAds();
    }
}
