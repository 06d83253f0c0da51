/*
 * Requests, renders and shows interstitial express ads for sign-in, task and hover-box screens,
 * logging each stage to analytics. request() picks a position ID from TaskManager, reports a page
 * view and starts a load with a listener built by createInteractionExpressAdListener. That
 * listener renders the first loaded ad, stores it in a shared field on render success, and
 * showInteractionAd displays and clears it. With isFinish set, the host activity is finished on
 * close and on every failure path.
 */
package com.syvotia.task.ads;

import android.app.Activity;
import android.util.Log;

import com.syvotia.task.analytics.Action;
import com.syvotia.task.analytics.Attribute;
import com.syvotia.task.common.TaskManager;
import com.norrinix.loader.ReaperAdSDK;
import com.norrinix.loader.ReaperLoadManager;
import com.norrinix.loader.adspace.ReaperAdSpace;
import com.norrinix.loader.listener.InteractionExpressAdCallBack;
import com.norrinix.loader.listener.InteractionExpressAdListener;

import java.util.List;

public class InteractionAds {

    private static final String TAG = "InteractionAds";
    /**
     * Captured once per instance; if the SDK returns null here, every request() call returns
     * without doing anything.
     */
    private final ReaperLoadManager mReaperLoadMgr = Ads.get().getReaperApi();
    /**
     * Rendered ad waiting to be shown; set on render success and nulled after showing, so one
     * render is shown at most once.
     */
    private InteractionExpressAdCallBack mInteractionExpressAdCallBack;

    public enum Type {
        SIGN,
        TASK,
        HOVER_BOX,
    }

    /**
     * adType tags every analytics event; isFinish decides whether terminal outcomes (close, load
     * failure, empty load, render failure) finish the activity.
     */
    private InteractionExpressAdListener createInteractionExpressAdListener(Activity activity, boolean isFinish, Type adType) {
        return new InteractionExpressAdListener() {
            @Override
            public void onAdClicked(InteractionExpressAdCallBack interactionExpressAdCallBack) {
                Log.i(TAG, "onAdClicked");
                Action.INTERACTION_AD_CLICK.put(Attribute.ATTR.with(adType.name())).anchor(Ads.get().getContext());
            }

            @Override
            public void onAdClosed(InteractionExpressAdCallBack interactionExpressAdCallBack) {
                Log.i(TAG, "onAdClosed");
                if (isFinish) {
                    activity.finish();
                }
            }

            @Override
            public void onAdShow(InteractionExpressAdCallBack interactionExpressAdCallBack) {
                Log.i(TAG, "onAdShow");
                Action.INTERACTION_AD_DISPLAY.put(Attribute.ATTR.with(adType.name())).anchor(Ads.get().getContext());
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                Log.e(TAG, "onFailed, requestId: " + errCode + ", errMsg: " + errMsg);
                Action.INTERACTION_AD_FAILED.put(Attribute.ATTR.with(adType.name())).put(Attribute.MSG.with(errMsg)).anchor(Ads.get().getContext());
                if (isFinish) {
                    activity.finish();
                }
            }

            @Override
            public void onInteractionExpressAdLoaded(List<InteractionExpressAdCallBack> list) {
                Log.i(TAG, "onNativeExpressAdLoaded " + (list == null ? 0 : list.size()));
                Action.INTERACTION_AD_LOAD.put(Attribute.ATTR.with(adType.name())).anchor(Ads.get().getContext());
                // A null or empty list with isFinish finishes the activity; only the first ad of a
                // non-empty list is rendered, and the rest are left untouched.
                if ((list == null || list.size() == 0) && isFinish) {
                    activity.finish();
                }

                if (list != null && !list.isEmpty()) {
                    list.get(0).render();
                }
            }

            @Override
            public void onRenderFail(InteractionExpressAdCallBack interactionExpressAdCallBack, String errMsg, int errCode) {
                Log.i(TAG, "onRenderFail msg: " + errMsg + " , code: " + errCode);
                // Destroys the ad whose render failed before optionally closing the activity; no
                // retry is attempted.
                interactionExpressAdCallBack.destroy();
                if (isFinish) {
                    activity.finish();
                }
            }

            @Override
            public void onRenderSuccess(InteractionExpressAdCallBack interactionExpressAdCallBack) {
                Log.i(TAG, "onRenderSuccess");
                mInteractionExpressAdCallBack = interactionExpressAdCallBack;
                showInteractionAd(activity);
            }
        };
    }

    private void showInteractionAd(Activity activity) {
        // Skipped when the activity is gone or finishing; the stored ad is then kept until the
        // next render success overwrites it.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (mInteractionExpressAdCallBack != null) {
                mInteractionExpressAdCallBack.showInteractionExpressAd(activity);
                mInteractionExpressAdCallBack = null;
            }
        }
    }

    public void request(Activity activity, Type adType, boolean isFinish) {
        if (mReaperLoadMgr == null) {
            return;
        }

        String adPositionId;
        switch (adType) {
            case TASK: {
                // String concatenation turns the configured ID from TaskManager into the String
                // form that ReaperAdSpace and reportPV take.
                adPositionId = "" + TaskManager.getTaskInteractionAd();
                break;
            }
            case SIGN: {
                adPositionId = "" + TaskManager.getSignInteractionAd();
                break;
            }
            case HOVER_BOX: {
                adPositionId = "" + TaskManager.getTaskBoxInteractionAd();
                break;
            }
            default: {
                adPositionId = AdsConstants.INTERACTION_SCRATCH_ID;
                break;
            }
        }

        Action.INTERACTION_AD_REQUEST.put(Attribute.ATTR.with(adType.name())).anchor(Ads.get().getContext());

        // The page view is reported for the position before the load is started.
        mReaperLoadMgr.reportPV(adPositionId);

        ReaperAdSpace adSpace = new ReaperAdSpace(adPositionId);
        ReaperAdSDK.getLoadManager().loadInteractionAd(adSpace,
                createInteractionExpressAdListener(activity, isFinish, adType));
    }

    /**
     * The three shortcut methods pass isFinish false, so the activity stays open whatever the ad
     * outcome.
     */
    public void requestHoverBox(Activity activity) {
        request(activity, Type.HOVER_BOX, false);
    }

    public void requestSign(Activity activity) {
        request(activity, Type.SIGN, false);
    }

    public void requestTask(Activity activity) {
        request(activity, Type.TASK, false);
    }
}
