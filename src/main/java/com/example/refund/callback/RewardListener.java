/*
 * Callbacks for a reward ad flow: progress, shown tips, click, reward check, skip, error and
 * success.
 */
package com.example.refund.callback;

public interface RewardListener {

    void onProgress(int progress);

    void onTipsShown(String tips);

    void onClick();

    void onRewardVerify();

    void onRewardSkip(String tips);

    void onError(int errorCode, String requestId, String msg);

    void onSuccess();
}
