// Stand-in for the TopOn ad SDK (an ad service that cannot be had here). The fields of a
// self-rendered native ad: text, and image urls that the stand-in leaves as placeholders.
package com.anythink.nativead.unitgroup.api;

import android.view.View;

import java.util.List;

public class CustomNativeAd {
    private final String title;
    private final String descriptionText;
    private final String callToActionText;

    public CustomNativeAd(String title, String descriptionText, String callToActionText) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.callToActionText = callToActionText;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
    }

    /** Only download ads carry app info. */
    public Object getAdAppInfo() {
        return null;
    }

    /** Self-rendered: the app draws title, text and image; there is no media view. */
    public View getAdMediaView(Object... params) {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public String getAdType() {
        return "2";
    }

    public int getNativeType() {
        return 1;
    }

    public View getAdIconView() {
        return null;
    }

    public String getIconImageUrl() {
        return "icon";
    }

    public String getMainImageUrl() {
        return "image";
    }

    public String getAdChoiceIconUrl() {
        return "";
    }

    public String getVideoUrl() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public String getAdFrom() {
        return "TopOn";
    }

    public static class ExtraInfo {

        public static class Builder {

            public Builder setCloseView(View closeView) {
                return this;
            }

            public Builder setCustomViewList(List<View> customViewList) {
                return this;
            }

            public ExtraInfo build() {
                return new ExtraInfo();
            }
        }
    }
}
