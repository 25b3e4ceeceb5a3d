/*
 * Extends AdListener with callbacks for a ready reward video ad and for reward verification.
 */
package com.example.refund.callback;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

public interface RewardVideoListener extends AdListener {

    void onVideoReady(ATRewardVideoAd rewardVideoAd);

    void onRewardVerify();
}
