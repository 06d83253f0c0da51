/*
 * Decides when to preload and when to show interstitial ads for two positions, the main screen and
 * the tab, using one AdCacheRequest. Position ids and intervals come from the cloud AdConfig when
 * present, otherwise from AppSpec and the product feature config. Each show call is throttled by
 * comparing the time since its last show with an interval. showMainInterAd also restarts the tab
 * clock and schedules a tab preload 30 seconds later on the main thread. requestTabInterAd must
 * run before showTabInterAd can show anything, since only it sets tabPosId.
 */
package com.syvotia.main.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.DateTimeUtils;
import com.syvotia.config.base.AdConfig;
import com.syvotia.config.base.BaseConfigManager;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.report.BReport;
import com.norrinix.loader.AdInfoBase;
import com.norrinix.loader.ReaperAdSDK;
import com.norrinix.loader.listener.InteractionExpressAdCallBack;

/**
 * 插屏广告管理
 */
public class InteractionAdManager {

    private static final String TAG = "InteractionAdRequest";
    //默认间隔1分钟（毫秒）
    private static final int DEFAULT_INTERVAL_MS = 60000;
    //插屏时间间隔配置
    private static final String FEATURE_INTERVAL_KEY = "INTERAD_INTERVAL";
    //插屏广告关键资源
    private String tabPosId; // tab
    private long lastTabShowTime;
    private long tabIntervalMs;//间隔时间
    private String mainPosId; // 主界面
    /**
     * Stays 0 when no cloud config was read, so the main show check passes whenever any time has
     * passed since the last show.
     */
    private long mainIntervalMs = 0; // 云上配置的间隔
    private long lastMainShowTime;

    private AdConfig mainConfig;  //0_insert_adv_201
    private AdConfig tabConfig;   //0_insert_adv_202

    //广告管理
    private AdCacheRequest adCache = new AdCacheRequest();
    /**
     * Bound to the main looper, so the delayed tab preload runs on the main thread.
     */
    private Handler mainHandler;

    /**
     * 获取插屏管理单例
     *
     * @return
     */
    public static InteractionAdManager getInstance() {
        return InteractionAdManager.SingletonHolder.instance;
    }

    static class SingletonHolder {
        private static InteractionAdManager instance = new InteractionAdManager();
    }

    private InteractionAdManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 请求主要插屏广告: 预加载
     */
    public void requestMainInterAd(final Activity activity) {
        mainConfig = BaseConfigManager.getAdConfig("0_insert_adv_201");
        // 优先拿云上配置的, 1) 云上没有广告配置间隔为0(即每次都去请求) 2) 云上有由于支持配置间隔, 默认拿最新值
        if (mainConfig != null) {
            mainPosId = String.valueOf(mainConfig.getAdvPositionId());
            // The config interval is in seconds; for example 30 gives 30,000 ms.
            mainIntervalMs = (long) mainConfig.getInterval() * 1000;
        } else {
            mainPosId = AppSpec.getMainInterAdId();
        }
        if (TextUtils.isEmpty(mainPosId)) {
            BLog.d(TAG, "requestMainInterAd, adMainPosition empty");
            return;
        }
        BLog.d(TAG, "requestMainInterAd, adMainPosition = " + mainPosId + ", adMainCloudIntervalTime=" + mainIntervalMs);
        // A null callback makes this a preload: it fills the cache, or does nothing if a valid ad
        // is already cached.
        adCache.loadAd(activity, mainPosId, null);

    }

    /**
     * 请求次要界面插屏广告: 预加载
     *
     * @param context
     */
    public void requestTabInterAd(final Context context) {
        tabConfig = BaseConfigManager.getAdConfig("0_insert_adv_202");
        // 优先拿云上配置的, 1) 云上没有广告配置间隔为0(即每次都去请求) 2) 云上有由于支持配置间隔, 默认拿最新值
        if (tabConfig != null) {
            tabPosId = String.valueOf(tabConfig.getAdvPositionId());
            tabIntervalMs = (long) tabConfig.getInterval() * 1000;
        } else {
            tabPosId = AppSpec.getMainTabInterAdId();
            // The feature value is in minutes, defaulting to 1 (60000 / 60000); for example 5
            // gives 300,000 ms.
            int intervalTime = ProductConfig.getFeatureConfig(FEATURE_INTERVAL_KEY, DEFAULT_INTERVAL_MS / 60000);
            tabIntervalMs = 60 * 1000 * intervalTime;
        }
        if (TextUtils.isEmpty(tabPosId)) {
            BLog.d(TAG, "requestMainInterAd, adTabPosition empty");
            return;
        }
        BLog.d(TAG, "requestMainTabAd, cloudConfig = " + tabPosId + ", adTabCloudIntervalTime = " + tabIntervalMs);
        BLog.d(TAG, "requestMainTabAd, adTabPosition = " + tabPosId);
        adCache.loadAd(context, tabPosId, null);
    }

    /**
     * 展示主要界面插屏广告
     *
     * @param context  activity
     * @param callback 广告结果
     */
    public void showMainInterAd(final Context context, AdCacheRequest.AdCallback<InteractionExpressAdCallBack> callback) {
        //每次播放取最新的配置
        mainConfig = BaseConfigManager.getAdConfig("0_insert_adv_201");
        if (mainConfig != null) {
            // Only the id is refreshed here; the interval stays whatever the last
            // requestMainInterAd set.
            mainPosId = String.valueOf(mainConfig.getAdvPositionId());
        }
        if (TextUtils.isEmpty(mainPosId)) {
            mainPosId = AppSpec.getMainInterAdId();
        }
        if (TextUtils.isEmpty(mainPosId)) {
            BLog.d(TAG, "showMainIteractionAd, adMainPosition empty");
            return;
        }
        BLog.d(TAG, "showMainIteractionAd, adMainPosition = " + mainPosId);
        long currentTime = System.currentTimeMillis();
        long intervalTime = mainIntervalMs;
        BLog.d(TAG, "showMainIteractionAd, intervalTime = " + intervalTime + ", lastTime = " + DateTimeUtils.format(lastMainShowTime, "yyyy-MM-dd HH:mm:ss"));
        // Example: with a 30,000 ms interval, a show 20 s after the previous one is skipped, but
        // the tab clock reset and tab preload below still happen.
        if (currentTime - lastMainShowTime > intervalTime) {
            ReaperAdSDK.getLoadManager().reportPV(mainPosId);
            //加载缓存广告
            adCache.loadAd(context, mainPosId, callback);
            //更新上次广告播放时间
            lastMainShowTime = System.currentTimeMillis();
        }
        // Restarting the tab clock here keeps a tab ad from following a main-screen show until the
        // tab interval has passed.
        lastTabShowTime = System.currentTimeMillis();
        //延迟预加载次要界面插屏广告
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestTabInterAd(context.getApplicationContext());
            }
        }, 30 * 1000);
    }

    private String getPosId(InteractionExpressAdCallBack ad) {
        String posId = "unknow";
        if (ad != null) {
            AdInfoBase adInfo = ad.getAdInfo();
            if (adInfo != null) {
                posId = adInfo.getAdPosId();
            }
        }
        return posId;
    }

    /**
     * 展示次要界面插屏广告
     *
     * @param context
     * @param callback
     */
    public void showTabInterAd(final Context context, AdCacheRequest.AdCallback<InteractionExpressAdCallBack> callback) {
        long currentTime = System.currentTimeMillis();
        // The config is read as minutes; for example "3" gives 180,000 ms. It is used only when
        // tabIntervalMs is not positive.
        String intervalConfig = ProductConfig.getFeatureConfig(FEATURE_INTERVAL_KEY);
        long featureIntervalMs = DEFAULT_INTERVAL_MS;
        if (!TextUtils.isEmpty(intervalConfig)) {
            //配置的分钟数
            featureIntervalMs = DEFAULT_INTERVAL_MS * Long.parseLong(intervalConfig);
        }
        long intervalTimeMS = tabIntervalMs > 0 ? tabIntervalMs : featureIntervalMs;
        // tabPosId is set only by requestTabInterAd, so no tab ad is shown until that has run with
        // a non-empty id.
        if (TextUtils.isEmpty(tabPosId)) {
            BLog.d(TAG, "showTabIteractionAd, adTabPosition empty");
            return;
        }
        BLog.d(TAG, "showTabIteractionAd, intervalTime = " + intervalTimeMS + ", lastTime = " + DateTimeUtils.format(lastTabShowTime, "yyyy-MM-dd HH:mm:ss"));
        if (currentTime - lastTabShowTime > intervalTimeMS) {
            ReaperAdSDK.getLoadManager().reportPV(tabPosId);
            BReport.get().onEvent(context, 0, "main_tabad_needshow");
            // The clock moves before the ad arrives, so a load that fails still counts against the
            // interval.
            lastTabShowTime = currentTime;
            // The wrapper accepts a null caller callback while still passing a non-null one, so
            // AdCacheRequest delivers or takes a cached ad rather than treating this as a preload.
            adCache.loadAd(context.getApplicationContext(), tabPosId, new AdCacheRequest.AdCallback<InteractionExpressAdCallBack>() {
                @Override
                public void onSuccess(InteractionExpressAdCallBack data) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            });
        }
    }

    /**
     * 销毁插屏广告
     */
    public void destroy() {
        // Only shown ads are destroyed; cached ads and pending requests remain.
        adCache.destroyShownAds();
    }
}
