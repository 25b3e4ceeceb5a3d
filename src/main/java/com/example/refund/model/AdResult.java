/*
 * Carries an ad id and an eCPM string. getEcpm turns a null or empty eCPM into "0" and stores it,
 * e.g. after setEcpm("") every getEcpm() returns "0".
 */
package com.example.refund.model;

import android.text.TextUtils;

public class AdResult {

    private String adId;
    private String ecpm;

    public String getAdId() {
        return adId;
    }

    public String getEcpm() {
        if (TextUtils.isEmpty(ecpm)) {
            ecpm = "0";
        }

        return ecpm;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setRequestId(String requestId) {
    }

    public void setErrorMessage(String errorMessage) {
    }
}
