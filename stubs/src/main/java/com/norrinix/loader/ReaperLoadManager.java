// Stand-in for com.norrinix.loader.ReaperLoadManager (norrinix "Reaper" ad loader, not served). Splash and
// reward-video requests go to the SDK wrapper (BaiduSDKWrapper), whose answers reach the app's listener on the
// main thread; a splash goes as a multi-policy, which the wrapper moves to the main thread (the app asks from a
// worker thread). Interstitials are served by the loader itself (InteractionExpressAd).
package com.norrinix.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.norrinix.ad.AdInfo;
import com.norrinix.loader.adspace.ReaperAdSpace;
import com.norrinix.loader.adspace.ReaperRewardedVideoAdSpace;
import com.norrinix.loader.adspace.ReaperSplashAdSpace;
import com.norrinix.loader.listener.InteractionExpressAdCallBack;
import com.norrinix.loader.listener.InteractionExpressAdListener;
import com.norrinix.loader.listener.RewardeVideoCallBack;
import com.norrinix.loader.listener.RewardedVideoAdListener;
import com.norrinix.loader.listener.SplashViewListener;
import com.norrinix.loader.policy.RewardeVideoPolicy;
import com.norrinix.loader.policy.SplashPolicy;
import com.norrinix.loader.policy.SupperPolicy;
import com.norrinix.wrapper.AdRequest;
import com.norrinix.wrapper.AdRequestListener;
import com.norrinix.wrapper.AdResponse;
import com.norrinix.wrapper.RequestSDKWrapper;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReaperLoadManager {
    private static final String TAG = "ReaperLoadManager";

    private final RequestSDKWrapper wrapper;
    private final Handler main = new Handler(Looper.getMainLooper());

    ReaperLoadManager(RequestSDKWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /** A page that may show the position's ad was opened. */
    public void reportPV(String adPosId) {
        Log.d(TAG, "reportPV " + adPosId);
    }

    public void loadSplashAd(ReaperSplashAdSpace space, Activity activity, ViewGroup container,
                             final SplashViewListener listener) {
        request(new AdRequest(space.getAdPosId(), "openapp_adv",
                        new SupperPolicy(new SplashPolicy(activity, container, listener))),
                response -> {
                    if (response.succeed) {
                        listener.onAdInfo(info(response.adInfos.get(0)));
                    } else {
                        listener.onSplashAdFailed(response.errorMsg);
                    }
                });
    }

    public void loadRewardedVideoAd(ReaperRewardedVideoAdSpace space, final RewardedVideoAdListener listener) {
        request(new AdRequest(space.getAdPosId(), "video_adv", new RewardeVideoPolicy(listener)), response -> {
            if (response.succeed) {
                listener.onRewardVideoAdLoad((RewardeVideoCallBack) response.adInfos.get(0).callBack);
            } else {
                listener.onFailed(String.valueOf(response.errorCode), response.errorMsg);
            }
        });
    }

    public void loadInteractionAd(final ReaperAdSpace space, final InteractionExpressAdListener listener) {
        main.post(() -> listener.onInteractionExpressAdLoaded(
                Collections.<InteractionExpressAdCallBack>singletonList(new InteractionExpressAd(space.getAdPosId(), listener))));
    }

    private void request(AdRequest request, final AdRequestListener listener) {
        if (wrapper == null) {
            main.post(() -> listener.onResponse(request.getAdRequestCallback().setSucceed(false).setError(-1, "no ad sdk").build()));
            return;
        }
        wrapper.request(request, response -> main.post(() -> listener.onResponse(response)));
    }

    private JSONObject info(AdInfo adInfo) {
        Map<String, Object> info = new HashMap<>();
        info.put("posId", adInfo.getAdPosId());
        info.put("uuid", adInfo.getUuid());
        info.put("sdk", wrapper.getSdkName());
        return new JSONObject(info);
    }
}
