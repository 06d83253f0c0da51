// Stand-in for com.norrinix.loader.listener.RewardedVideoAdListener (norrinix "Reaper" ad loader, not served).
package com.norrinix.loader.listener;

public interface RewardedVideoAdListener {
    void onRewardVideoCached();

    void onFailed(String errCode, String errMsg);

    void onRewardVideoAdLoad(RewardeVideoCallBack ad);

    void onVideoComplete();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    void onAdVideoBarClick();

    void onVideoError();

    void onAdShow();

    void onAdShowError(String errMsg);

    void onAdClose();

    void onSkippedVideo();
}
