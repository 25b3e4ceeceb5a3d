// Stand-in for the TopOn ad SDK (an ad service that cannot be had here). The ad network that
// filled an ad: 8, 15 and 28 are the networks whose download folders the app scans.
package com.anythink.core.api;

public class ATAdInfo {
    private final int networkFirmId;

    public ATAdInfo(int networkFirmId) {
        this.networkFirmId = networkFirmId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{networkFirmId=" + networkFirmId + "}";
    }
}
