package com.example.refund.core.ad.util;

import com.example.refund.model.AdRequest;

/**
 * Process-wide app settings: the channel info that ChannelConfigPlugin loads from the APK. Until
 * it is loaded, the channel info is empty.
 */
public class AppConfig {
    private static volatile AppConfig instance;
    private AdRequest adRequest = new AdRequest();

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void setAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }
}
