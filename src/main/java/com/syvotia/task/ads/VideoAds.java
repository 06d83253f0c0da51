/*
 * Loads rewarded video ads for task, sign-in and hover-box placements and turns SDK callbacks into
 * analytics events. The public request methods all route through requestVideo, which resolves a
 * position ID from TaskManager, stamps it and the type onto the caller's RewardAdListener, reports
 * a page view and starts a portrait load. RewardAdListener only logs and records events; it grants
 * nothing itself.
 */
package com.syvotia.task.ads;

import android.content.res.Configuration;
import android.util.Log;

import com.syvotia.task.analytics.Action;
import com.syvotia.task.analytics.Attribute;
import com.syvotia.task.common.TaskManager;
import com.norrinix.loader.ReaperAdSDK;
import com.norrinix.loader.ReaperLoadManager;
import com.norrinix.loader.adspace.ReaperRewardedVideoAdSpace;
import com.norrinix.loader.listener.RewardeVideoCallBack;
import com.norrinix.loader.listener.RewardedVideoAdListener;

public class VideoAds {

    private static final String TAG = "VideoAds";
    /**
     * Fetched once per instance; when null, requestVideo returns before touching the listener, so
     * no callback ever fires.
     */
    private final ReaperLoadManager mReaperLoadMgr = Ads.get().getReaperApi();

    public enum Type {
        TASK,
        SIGN,
        HOVER_BOX,
    }

    private void requestVideo(Type videoType, RewardAdListener rewardAdListener) {
        if (mReaperLoadMgr == null) {
            return;
        }

        Log.e(TAG, "requestVideo: " + videoType);

        String adPositionId;

        // Each enum value has its own branch; the REWARD_VIDEO_ID fallback covers any type without
        // one.
        if (videoType == Type.SIGN) {
            adPositionId = "" + TaskManager.getSignRewardedAd();
        } else if (videoType == Type.TASK) {
            adPositionId = "" + TaskManager.getTaskRewardedAd();
        } else if (videoType == Type.HOVER_BOX) {
            adPositionId = "" + TaskManager.getTaskBoxRewardedAd();
        } else {
            adPositionId = AdsConstants.REWARD_VIDEO_ID;
        }

        Action.VIDEO_REWARD_AD_REQUEST.put(Attribute.ATTR.with(videoType.name())).anchor(Ads.get().getContext());

        // The listener must carry its type before the load starts, because every analytics
        // callback reads videoType.name(); reusing one listener for another request overwrites
        // both fields.
        rewardAdListener.setAdId(adPositionId);
        rewardAdListener.videoType = videoType;

        mReaperLoadMgr.reportPV(adPositionId);

        ReaperRewardedVideoAdSpace videoAdSpace = new ReaperRewardedVideoAdSpace(adPositionId);
        videoAdSpace.setOrientation(Configuration.ORIENTATION_PORTRAIT); // 设置横竖屏方向
        ReaperAdSDK.getLoadManager().loadRewardedVideoAd(videoAdSpace, rewardAdListener);
    }

    public void requestHoverBox(VideoAds.RewardAdListener listener) {
        requestVideo(Type.HOVER_BOX, listener);
    }

    public void requestSign(VideoAds.RewardAdListener listener) {
        requestVideo(Type.SIGN, listener);
    }

    public void requestTask(VideoAds.RewardAdListener listener) {
        requestVideo(Type.TASK, listener);
    }

    /**
     * Base listener: the cache, complete, video-error and skip callbacks only log or do nothing,
     * while the others also record an analytics event under the stamped type.
     */
    public static class RewardAdListener implements RewardedVideoAdListener {
        private String adPositionId;
        public Type videoType;

        @Override
        public void onRewardVideoCached() {
            Log.e(TAG, "onRewardVideoCached");
        }

        @Override
        public void onFailed(String errCode, String errMsg) {
            Log.e(TAG, "onFailed: " + errCode + ", " + errMsg);
            // Load failures and show errors are both recorded as VIDEO_REWARD_AD_FAILED with the
            // message, so the two are told apart only by the log line.
            Action.VIDEO_REWARD_AD_FAILED.put(Attribute.ATTR.with(videoType.name())).put(Attribute.MSG.with(errMsg)).anchor(Ads.get().getContext());
        }

        @Override
        public void onRewardVideoAdLoad(RewardeVideoCallBack rewardeVideoCallBack) {
            Log.e(TAG, "onRewardVideoAdLoad");
            Action.VIDEO_REWARD_AD_LOAD.put(Attribute.ATTR.with(videoType.name())).anchor(Ads.get().getContext());
        }

        @Override
        public void onVideoComplete() {
            Log.e(TAG, "onVideoComplete");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            Log.w(TAG, "rewardVideoAd rewardVerify");
            // Only the event is recorded; the verify flag, amount and name are not checked or
            // stored here.
            Action.VIDEO_REWARD_AD_VERIFY.put(Attribute.ATTR.with(videoType.name())).anchor(Ads.get().getContext());
        }

        @Override
        public void onAdVideoBarClick() {
            Log.e(TAG, "onAdVideoBarClick");
            Action.VIDEO_REWARD_AD_CLICK.put(Attribute.ATTR.with(videoType.name())).anchor(Ads.get().getContext());
        }

        @Override
        public void onVideoError() {
            Log.e(TAG, "onVideoError");
        }

        @Override
        public void onAdShow() {
            Log.e(TAG, "onAdShow");
            Action.VIDEO_REWARD_AD_DISPLAY.put(Attribute.ATTR.with(videoType.name())).anchor(Ads.get().getContext());
        }

        @Override
        public void onAdShowError(String errMsg) {
            Log.e(TAG, "onAdShowError: " + errMsg);
            Action.VIDEO_REWARD_AD_FAILED.put(Attribute.ATTR.with(videoType.name())).put(Attribute.MSG.with(errMsg)).anchor(Ads.get().getContext());
        }

        @Override
        public void onAdClose() {
            Log.e(TAG, "onAdClose");
            Action.VIDEO_REWARD_AD_CLOSE.put(Attribute.ATTR.with(videoType.name())).anchor(Ads.get().getContext());
        }

        @Override
        public void onSkippedVideo() {

        }

        public void setAdId(String adPositionId) {
            this.adPositionId = adPositionId;
        }
    }

}
