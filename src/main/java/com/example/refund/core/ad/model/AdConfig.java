package com.example.refund.core.ad.model;

/**
 * Popup tips config that initAdpop hands over as JSON. The switch must be "1" for tips to show,
 * and the delay is a number of seconds as text.
 */
public class AdConfig {

    private String tipsSwitch;
    private String firstTips;
    private String secondTips;
    private String thirdTips;
    private String tipsDelay;

    public String getTipsSwitch() {
        return tipsSwitch;
    }

    public String getFirstTips() {
        return firstTips;
    }

    public String getSecondTips() {
        return secondTips;
    }

    public String getThirdTips() {
        return thirdTips;
    }

    public String getTipsDelay() {
        return tipsDelay;
    }
}
