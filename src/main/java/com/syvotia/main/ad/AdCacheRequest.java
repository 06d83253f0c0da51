/*
 * Keeps at most one rendered interstitial ad per position id and hands it to callers. loadAd gives
 * a still-valid cached ad straight to a caller that passed a callback; otherwise it drops an
 * expired ad and calls requestInteractionAd. That method either joins a recent pending request for
 * the same id or starts an SDK load. The listener from createAdListener renders the first loaded
 * ad and, once rendered, either passes it to the request's callback or stores it in adCache.
 * adCache, pendingRequests and shownAds are shared by the public calls and the SDK callbacks.
 */
package com.syvotia.main.ad;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.syvotia.common.utils.BLog;
import com.syvotia.report.BReport;
import com.norrinix.loader.AdInfoBase;
import com.norrinix.loader.ReaperAdSDK;
import com.norrinix.loader.adspace.ReaperAdSpace;
import com.norrinix.loader.listener.InteractionExpressAdCallBack;
import com.norrinix.loader.listener.InteractionExpressAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 广告缓存请求
 * Note: 从AdInfo中获取信息时，需要判断非空
 */
public class AdCacheRequest {
    private static final String TAG = "AdCacheRequest";

    /**
     * Called only when an ad is ready; failures, throttling and an uninitialized SDK produce no
     * call at all.
     */
    public interface AdCallback<T> {
        void onSuccess(T t);
    }

    //请求任务有效期20秒
    private static final int REQUEST_WINDOW_MS = 20 * 1000;
    //渲染结果回调的有效期500秒，超时则放入缓存
    private static final int RENDER_WINDOW_MS = 500 * 1000;

    /**
     * Holds at most one rendered ad per position id. It stays until a caller with a callback takes
     * it, a newer ad for the id renders, or it expires.
     */
    private HashMap<String, InteractionExpressAdCallBack> adCache = new HashMap<>();    // posid - ad
    /**
     * At most one live task per position id; it is removed on load failure, render failure or
     * render success, or replaced once it is older than REQUEST_WINDOW_MS.
     */
    private HashMap<String, RequestTask> pendingRequests = new HashMap<>();    // posid - task
    /**
     * Both keys are read from the ad info params in isCacheValid: the start time as a Long in
     * epoch milliseconds, the expiry as a String of seconds.
     */
    private final String startTimeKey = "adCacheStartTime";// 广告缓存开始时间戳key
    private final String expireTimeKey = "expire_time";  // 广告有效期key
    /**
     * Ads the SDK reported as shown and not yet closed; onAdShow skips duplicates, and
     * destroyShownAds destroys and empties the list.
     */
    private ArrayList<InteractionExpressAdCallBack> shownAds = new ArrayList<InteractionExpressAdCallBack>();

    /**
     * The listener made for a load keeps a reference to this object, so changing callback or
     * requestTime here changes how that load's render result is delivered.
     */
    class RequestTask {
        long requestTime;   // 当前请求发出时间
        AdCallback callback;
        String posId;

        @Override
        public boolean equals(@Nullable Object o) {
            return super.equals(o);
        }
    }

    /**
     * 广告请求
     *
     * @param context
     * @param adPositionId
     * @param cb
     */
    private void requestInteractionAd(final Context context, final String adPositionId, AdCallback<InteractionExpressAdCallBack> cb) {
        // Returns quietly when the SDK is not initialized or the id is empty, so the callback is
        // never invoked in those cases.
        BLog.d(TAG, "requestInteractionExpressAd, adPositionId=" + adPositionId);
        if (!ReaperAdSDK.isInited()) {
            return;
        }
        //判断是否为空
        if (TextUtils.isEmpty(adPositionId)) {
            return;
        }
        //获取该广告位正在进行的请求任务
        RequestTask requestTask = pendingRequests.get(adPositionId);
        if (requestTask != null) {
            BLog.d(TAG, "requestInterAd, adPositionId=" + adPositionId + ", ad request task is running");
            // Example: a task started at 1,000 ms and a repeat call at 15,000 ms is 14,000 ms
            // apart, within 20,000, so no new load is made and the window restarts at 15,000. A
            // repeat at 22,000 ms instead would be 21,000 apart, so the task is dropped and a new
            // load begins.
            if (System.currentTimeMillis() - requestTask.requestTime <= REQUEST_WINDOW_MS) { // 20s
                //复用上次的广告请求，更新请求广告回调
                requestTask.requestTime = System.currentTimeMillis();
                // Only the latest caller is kept; the earlier callback of this task will not be
                // called.
                requestTask.callback = cb;
                return;
            } else {
                // The earlier load's listener keeps its own task object, so its result is still
                // delivered through that task's callback.
                pendingRequests.remove(adPositionId);//超过20秒的请求任务无效，移除
            }
        }
        //新建请求任务
        requestTask = new RequestTask();
        requestTask.callback = cb;
        requestTask.requestTime = System.currentTimeMillis();
        requestTask.posId = adPositionId;
        //将该请求任务加入请求池
        pendingRequests.put(adPositionId, requestTask);
        ReaperAdSpace adspace = new ReaperAdSpace(adPositionId);
        ReaperAdSDK.getLoadManager().loadInteractionAd(adspace, createAdListener(context, adPositionId));
        HashMap<String, String> attr = new HashMap<>();
        //上报广告请求
        attr.put("posid", adPositionId);
        BReport.get().onEvent(context, 0, "main_ad_req", attr);
    }

    /**
     * 广告缓存请求
     *
     * @param context
     * @param adPositionId 广告位id
     */
    public void loadAd(final Context context, final String adPositionId, AdCallback<InteractionExpressAdCallBack> callback) {
        //从缓存池中查询是否存在该广告请求posId
        InteractionExpressAdCallBack expressAd = adCache.get(adPositionId);
        //尝试从缓存池中获取广告
        if (expressAd != null) {
            //验证缓存有效性
            if (isCacheValid(expressAd)) {
                BLog.d(TAG, "requestInterAd, cache valid");
                // With a null callback (a preload) a valid cached ad stays cached and no request
                // is sent; with a callback the ad is removed first, so it is handed out only once.
                if (callback != null) {
                    BLog.d(TAG, "requestInterAd, use cache, callback now");
                    //清除缓存
                    adCache.remove(adPositionId);
                    callback.onSuccess(expressAd);
                }
                return;
            } else {// 缓存失效
                // An expired ad is destroyed, dropped and reported, and a fresh request follows.
                adCache.remove(adPositionId);
                expressAd.destroy();
                HashMap<String, String> attr = new HashMap<>();
                //上报广告缓存无效
                attr.put("posid", adPositionId);
                attr.put("reason", "timeout");
                BReport.get().onEvent(context, 0, "main_ad_invalid", attr);
            }
        }
        //缓存池不存在，进行广告请求
        requestInteractionAd(context, adPositionId, callback);
    }

    /**
     * 广告回调信息监听和包装
     */
    private InteractionExpressAdListener createAdListener(final Context context, final String posId) {
        //从请求池中找出对应posId的广告请求
        final RequestTask task = pendingRequests.get(posId);
        // Every callback closes over posId and the task found at creation, not over later entries
        // in pendingRequests.
        return new InteractionExpressAdListener() {
            @Override
            public void onFailed(String adPositionId, String msg) {
                BLog.e(TAG, "onFailed, requestId: " + adPositionId + ", errMsg: " + msg);
                //将任务从请求池中移除
                pendingRequests.remove(posId);
                HashMap<String, String> attr = new HashMap<>();
                attr.put("posid", posId);
                attr.put("result", "fail");
                attr.put("reason", msg);
                //上报广告请求失败
                BReport.get().onEvent(context, 0, "main_ad_req_result", attr);
            }

            @Override
            public void onInteractionExpressAdLoaded(List<InteractionExpressAdCallBack> ads) {
                BLog.i(TAG, "onNativeExpressAdLoaded " + ads.size());
                // Only the first ad is rendered and the rest of the list is not used here. An
                // empty list is still reported as ok, and its task then stays pending until a
                // later call finds it older than 20 seconds.
                if (!ads.isEmpty()) {
                    // 拿取第一条，并调用render接口请求渲染
                    InteractionExpressAdCallBack callBack = ads.get(0);
                    callBack.render();
                }
                HashMap<String, String> attr = new HashMap<>();
                attr.put("posid", posId);
                attr.put("result", "ok");
                //上报广告请求成功
                BReport.get().onEvent(context, 0, "main_ad_req_result", attr);
            }

            @Override
            public void onAdClicked(InteractionExpressAdCallBack ad) {
                BLog.i(TAG, "onAdClicked");
                HashMap<String, String> attr = new HashMap<>();
                //上报广告点击
                attr.put("posid", posId);
                BReport.get().onEvent(context, 0, "main_ad_click", attr);
            }

            @Override
            public void onAdClosed(InteractionExpressAdCallBack ad) {
                BLog.i(TAG, "onAdClosed");
                //广告关闭，从展示广告池中移除
                shownAds.remove(ad);
            }

            @Override
            public void onAdShow(InteractionExpressAdCallBack ad) {
                //广告展示，刷新展示广告池
                if (!shownAds.contains(ad)) {
                    shownAds.add(ad);
                }
                BLog.i(TAG, "onAdShow adId = " + ad);
                HashMap<String, String> attr = new HashMap<>();
                attr.put("posid", posId);
                //上报广告展示
                BReport.get().onEvent(context, 0, "main_ad_show", attr);
            }

            @Override
            public void onRenderFail(InteractionExpressAdCallBack ad, String msg, int code) {
                //广告渲染报错
                BLog.i(TAG, "onRenderFail msg: " + msg + " , code: " + code);
                //广告销毁
                ad.destroy();
                //将任务从请求池中移除
                pendingRequests.remove(posId);

                HashMap<String, String> attr = new HashMap<>();
                attr.put("posid", posId);
                attr.put("result", "fail");
                attr.put("reason", msg);
                //上报广告渲染失败
                BReport.get().onEvent(context, 0, "main_ad_render", attr);
            }

            @Override
            public void onRenderSuccess(InteractionExpressAdCallBack ad) {
                //销毁前一个缓存广告
                InteractionExpressAdCallBack oldAd = adCache.get(posId);
                // The older cached ad for this id is destroyed first, so the cache never holds two
                // ads for one position.
                if (oldAd != null) {
                    oldAd.destroy();
                    adCache.remove(posId);
                }
                if (ad != null) {
                    HashMap<String, String> attr = new HashMap<>();
                    // 1. 已组装回调数据 2. 且请求时限内,  则准备回调广告结果。
                    if (task != null && task.callback != null) {
                        // Example: a request made at 0 s that renders at 12 s goes to the
                        // callback; one that renders at 600 s is past the 500 s window and is
                        // cached for the next loadAd.
                        if (System.currentTimeMillis() - task.requestTime <= RENDER_WINDOW_MS) {
                            // 回调广告
                            task.callback.onSuccess(ad);
                            BLog.d(TAG, "onRenderSuccess, posid=" + posId + ", valid ad, callback now");
                        } else {
                            // 请求超时,广告缓存
                            adCache.put(posId, ad);
                            attr.put("reason", "timeout");
                            BLog.d(TAG, "onRenderSuccess, posid=" + posId + ", request timeout, put ad in cache");
                        }
                    } else {
                        //直接广告缓存
                        adCache.put(posId, ad);
                        BLog.d(TAG, "onRenderSuccess, posid=" + posId + ", put ad in cache");
                    }
                    attr.put("posid", posId);
                    attr.put("result", "ok");
                    BReport.get().onEvent(context, 0, "main_ad_render", attr);
                }
                //请求完成，从请求者池中移除该任务
                pendingRequests.remove(posId);
            }
        };
    }

    /**
     * 进行缓存广告的可用性判断
     *
     * @param ad
     * @return
     */
    private boolean isCacheValid(InteractionExpressAdCallBack ad) {
        if (ad == null) {
            return false;
        }
        //从广告中获取广告信息
        AdInfoBase adInfo = ad.getAdInfo();
        if (adInfo == null) {
            BLog.i(TAG, "adInfo null");
            return false;
        }
        //广告信息不为空，根据广告信息
        Map<String, Object> params = adInfo.getParams();
        if (params == null || params.size() == 0) {
            BLog.i(TAG, "params nul");
            return false;
        }
        //获取广告缓存开始时间戳
        Long startTime = (Long) params.get(startTimeKey);
        //获取广告有效期（秒）
        String expiredTime = (String) params.get(expireTimeKey);
        // A missing or unparsable expire_time leaves this at 0, so the ad counts as expired as
        // soon as any time has passed since its start time.
        long expiredTimeVal = 0;
        if (expiredTime != null && expiredTime.length() > 0) {
            try {
                // The value is in seconds: "1800" gives 1,800,000 ms, so an ad with start time
                // 1,000,000 ms stays valid until 2,800,000 ms.
                expiredTimeVal = Long.parseLong(expiredTime);
            } catch (Exception ignore) {
                BLog.i(TAG, "expiredTime parse error");
            }
        }
        //比较是否在有效期内
        boolean isAdExpired = System.currentTimeMillis() - startTime > expiredTimeVal * 1000;
        return !isAdExpired;
    }

    /**
     * 广告销毁
     */
    public void destroyShownAds() {
        // Only ads in the shown list are destroyed, and the list is emptied; cached ads are left as
        // they are.
        Iterator<InteractionExpressAdCallBack> iterator = shownAds.iterator();
        while (iterator.hasNext()) {
            InteractionExpressAdCallBack ad = iterator.next();
            if (ad != null) {
                ad.destroy();
            }
        }
        // The list is cleared after the loop rather than during it; a later onAdClosed for an ad
        // no longer in the list changes nothing.
        shownAds.clear();
    }
}
