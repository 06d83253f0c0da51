/*
 * Adapts the Baidu mobads SDK to this loader's wrapper contract for splash, native feed and reward
 * video ads. init records the app id, copies the privacy switches into MobadsPermissionSettings
 * and registers the id with AdView. Each request gets its own BaiduAdRequester from
 * createRequester, and its doRequest matches the ad type string against the policy type to start
 * one of the three loads. SDK callbacks set isHasAdResponse and check for timeout, then either
 * build the response through requestListener or report failure. Later show, click and close events
 * are posted to the app's listener through ThreadUtils and reported through EventReporter, and
 * native download status goes to the DownloadCallback.
 */
package com.norrinix.wrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.anyun.immo.AdPresentEvent;
import com.anyun.immo.CheckUtils;
import com.anyun.immo.ClickConfirmHelper;
import com.anyun.immo.ClickEvent;
import com.anyun.immo.EventReporter;
import com.anyun.immo.LogUtils;
import com.anyun.immo.ShowEvent;
import com.anyun.immo.ThreadUtils;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.AdView;
import com.baidu.mobads.MobadsPermissionSettings;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.norrinix.ad.AdInfo;
import com.norrinix.cache.downloader.ApkInstaller;
import com.norrinix.common.Device;
import com.norrinix.loader.NativeViewBinder;
import com.norrinix.loader.ReaperCustomController;
import com.norrinix.loader.listener.NativeAdListener;
import com.norrinix.loader.listener.NativeAdRenderListener;
import com.norrinix.loader.listener.RewardedVideoAdListener;
import com.norrinix.loader.listener.SimpleNativeAdCallBack;
import com.norrinix.loader.listener.SimpleRewardVideoAdCallBack;
import com.norrinix.loader.listener.SplashAdListener;
import com.norrinix.loader.policy.AdRequestPolicy;
import com.norrinix.loader.policy.NativePolicy;
import com.norrinix.loader.policy.RewardeVideoPolicy;
import com.norrinix.loader.policy.SplashPolicy;
import com.norrinix.loader.policy.SupperPolicy;
import com.norrinix.loader.view.NativeAdViewHolder;
import com.norrinix.wrapper.AdResponse.AdRequestCallback;

import java.util.List;
import java.util.Map;

/**
 * 百度SDK的Wrapper类
 */
public class BaiduSDKWrapper extends RequestSDKWrapper {
    /**
     * Static and public, so the flag is shared by every wrapper instance. init only ORs the device
     * flag into it, so once it is true it stays true in the code here. While it is set, the app id
     * and every code id are replaced by fixed values.
     */
    public static boolean TEST_MODE = false;

    private static final String SDK_VERSION = "5.94";

    /**
     * Tags every log line with the SDK version, for example "BaiduSDKWrapper_5.94".
     */
    private static final String TAG = "BaiduSDKWrapper_" + SDK_VERSION;

    /**
     * Only written by init, so it stays null until init runs.
     */
    private String appId;

    /**
     * Set through setDownloadCallback and read by NativeExposureListener.onADStatusChanged. It may
     * be null, and every use checks for that before calling it.
     */
    DownloadCallback downloadCallback;

    public BaiduSDKWrapper(Context context) {
        super(context);
    }

    /**
     * Copies four allow flags from ReaperCustomController into MobadsPermissionSettings, one each
     * for device id, app list, location and storage. Any Throwable is logged and swallowed, so
     * init still goes on to register the app id.
     */
    private void setPermissions() {
        try {
            boolean canUsePhoneState = ReaperCustomController.isCanUsePhoneState();
            boolean canUseAppList = ReaperCustomController.isCanUseAppList();
            boolean canUseLocation = ReaperCustomController.isCanUseLocation();
            boolean canUseWriteExternal = ReaperCustomController.isCanUseWriteExternal();

            MobadsPermissionSettings.setPermissionReadDeviceID(canUsePhoneState);
            MobadsPermissionSettings.setPermissionAppList(canUseAppList);
            MobadsPermissionSettings.setPermissionLocation(canUseLocation);
            MobadsPermissionSettings.setPermissionStorage(canUseWriteExternal);

            LogUtils.debug(TAG, "Set permission. canUsePhoneState: " + canUsePhoneState
                    + ", canUseAppList: " + canUseAppList
                    + ", canUseLocation: " + canUseLocation
                    + ", canUseWriteExternal: " + canUseWriteExternal
            );
        } catch (Throwable e) {
            e.printStackTrace();

            LogUtils.error(TAG, "Set permission error. exception: " + e.getMessage());
        }
    }

    /**
     * Each request gets a fresh BaiduAdRequester, so per-request state such as rewardVideoAd and
     * the response flags is not shared between requests.
     */
    @Override
    protected AsyncAdRequester createRequester(AdRequest request, AdRequestListener listener) {
        return new BaiduAdRequester(request, listener);
    }

    @Override
    public String getSdkName() {
        return "baidu_sdk";
    }

    @Override
    public String getVersion() {
        return SDK_VERSION;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public void setDownloadCallback(DownloadCallback callback) {
        downloadCallback = callback;
    }

    /**
     * params is expected to hold "app_id" as a String. Any other type makes the cast throw
     * ClassCastException, and a missing key leaves appId null unless test mode replaces it.
     */
    @Override
    public void init(Map<String, Object> params) {
        // The OR keeps TEST_MODE true if it was already set, whatever the device reports for this
        // SDK name.
        TEST_MODE |= Device.isSdkTestMode(getSdkName());

        // init sdk
        appId = (String) params.get("app_id");
        // In test mode the configured app id is ignored and a fixed one is used.
        if (TEST_MODE) {
            appId = "e866cfb0";
        }

        LogUtils.debug(TAG, "init. TEST_MODE: " + TEST_MODE + " , appId = " + appId + " ," + String.valueOf(context.getClass()));

        // setPermissions runs before setAppSid, so the permission switches are already set when
        // the app id is registered with the SDK.
        setPermissions();

        AdView.setAppSid(context, appId);
    }

    @Override
    public void requestAd(AdInfo adInfo, RequestCallback callback) throws Exception {

    }

    @Override
    public void requestExtra(AdInfo adInfo, RequestCallback callback) throws Exception {

    }

    @Override
    public AdViewResult createAdView(int width, AdInfo adInfo) throws Exception {
        return null;
    }

    @Override
    public boolean isDirectAd() {
        return false;
    }


    /**
     * Runs one ad request. doRequest picks the ad kind, and the nested listeners turn SDK
     * callbacks into a response, a failure or app callbacks. The inherited isHasAdResponse and
     * isTimeOut values decide whether a late reply still counts.
     */
    class BaiduAdRequester extends AsyncAdRequester {
        /**
         * Written only by requestRewardVideoAd. RewardAdCallBack reads it later to check isReady
         * and to show the video.
         */
        RewardVideoAd rewardVideoAd = null;

        public BaiduAdRequester(AdRequest request, AdRequestListener listener) {
            super(request, listener);
        }

        /**
         * Receives the feed load result for one native request. It keeps the policy so the ads can
         * be rendered later, and the callback that collects one AdInfo per returned ad.
         */
        class NativeLoadListener implements com.baidu.mobad.feeds.BaiduNativeManager.FeedAdListener {
            final NativePolicy policy;

            final AdRequestCallback callback;

            NativeLoadListener(NativePolicy policy, AdRequestCallback callback) {
                this.policy = policy;
                this.callback = callback;
            }

            /**
             * isHasAdResponse is set before the timeout check so the base class knows a reply
             * arrived. A reply after the timeout goes to onAdFailedAfterTimeout, otherwise the
             * failure is reported with code -1 and the error's string form.
             */
            @Override
            public void onNativeFail(final NativeErrorCode error) {
                LogUtils.error(TAG, "requestNativeAd onNativeFail, NativeErrorCode : " + error);
                isHasAdResponse = true;
                if (isTimeOut()) {
                    onAdFailedAfterTimeout();
                    return;
                }
                onAdLoadFailedCallback(-1, "" + error);
            }

            /**
             * A null or empty list is reported as empty before the timeout is checked, so an empty
             * late reply counts as empty rather than late. Otherwise each NativeResponse gets its
             * own bound and registered AdInfo, and all of them go into one built response. For
             * example, three responses give three AdInfo entries and a single onResponse call.
             */
            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                isHasAdResponse = true;
                if (nativeResponses == null || nativeResponses.isEmpty()) {
                    onAdEmpty();
                    return;
                } else if (isTimeOut()) {
                    onAdLoadedAfterTimeout();
                    return;
                }
                LogUtils.debug(TAG, "requestNativeAd onNativeLoad adSize : " + nativeResponses.size());

                for (NativeResponse response : nativeResponses) {
                    final AdInfo sspAdInfo = adRequest.createAdInfo();
                    bindNativeResponse(response, sspAdInfo);
                    NativeAdCallBack adCallBack = new NativeAdCallBack(response, sspAdInfo);
                    adCallBack.registerAdInfo(sspAdInfo);
                    callback.addAdInfo(sspAdInfo);
                }

                callback.setSucceed(true);
                requestListener.onResponse(callback.build());
            }

            /**
             * Feed video download results are only logged and do not change the request's outcome.
             */
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.debug(TAG, "requestNativeAd onVideoDownloadFailed");
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.debug(TAG, "requestNativeAd onVideoDownloadSuccess");
            }

            @Override
            public void onLpClosed() {
                LogUtils.debug(TAG, "requestNativeAd onLpClosed");
            }

            /**
             * The handle the app holds for one native ad. Its availability check and its rendering
             * are delegated to the NativeResponse it wraps.
             */
            class NativeAdCallBack extends SimpleNativeAdCallBack {

                final NativeResponse response;

                final AdInfo adInfo;

                NativeAdCallBack(NativeResponse response, AdInfo adInfo) {
                    this.response = response;
                    this.adInfo = adInfo;
                }

                /**
                 * After destroy it answers false without asking the SDK. Otherwise the answer
                 * comes from NativeResponse.isAdAvailable, called with the wrapper's context.
                 */
                @Override
                public synchronized boolean isNativeAdLoaded() {
                    LogUtils.debug(TAG, "isNativeAdLoaded");

                    if (isDestroyed()) {
                        LogUtils.debug(TAG, "isNativeAdLoaded isDestroyed return false");
                        return false;
                    }

                    return response.isAdAvailable(BaiduSDKWrapper.this.context);
                }

                /**
                 * Only logs; the NativeResponse is not released here.
                 */
                @Override
                protected synchronized void releaseAd() {
                    LogUtils.debug(TAG, "releaseAd nothing");
                }

                @Override
                public synchronized void resumeVideo() {
                    LogUtils.debug(TAG, "resumeVideo nothing");
                }

                /**
                 * A null context or binder fails the checkNotNull checks. It returns null once the
                 * handle is destroyed or isAdShown is true, so no new view is built after the ad
                 * has been shown.
                 */
                @Override
                public View renderAdView(
                        Context context, NativeViewBinder nativeViewBinder, NativeAdRenderListener renderListener) {
                    LogUtils.debug(TAG, "requestNativeAd renderAdView");

                    CheckUtils.checkNotNull((Object) context, "context不能为null");
                    CheckUtils.checkNotNull(nativeViewBinder, "nativeViewBinder不能为null");

                    if (isDestroyed()) {
                        LogUtils.debug(TAG, "requestNativeAd renderAdView isDestroyed return null");
                        return null;
                    }

                    if (isAdShown) {
                        LogUtils.debug(TAG, "requestNativeAd renderAdView isAdShown return null");
                        return null;
                    }

                    return renderNativeAdView(context, response, policy, adInfo, nativeViewBinder, this, renderListener);
                }
            }
        }

        /**
         * Builds the ad view in a fixed order. The policy must supply a NativeAdListener, and the
         * holder must be able to inflate the binder's layout. The inflated view is then registered
         * with the SDK and given a click listener. Either missing piece returns null and registers
         * nothing.
         */
        final View renderNativeAdView(final Context context, final NativeResponse response, NativePolicy policy,
                                      AdInfo adInfo, final NativeViewBinder nativeViewBinder,
                                      final SimpleNativeAdCallBack simpleNativeAdCallBack,
                                      final NativeAdRenderListener renderListener) {

            NativeAdListener listener = policy.getListener();
            if (listener == null) {
                LogUtils.error(TAG, "The NativeAdListener is null");
                return null;
            }
            NativeAdViewHolder holder = new NativeAdViewHolder(context, nativeViewBinder, listener, simpleNativeAdCallBack, renderListener);

            if (!holder.isInflateLayout()) {
                LogUtils.error(TAG, "inflateNativeAdView adView is null");
                return null;
            }
            View adView = holder.inflate(adInfo);

            // From here the SDK reports exposure, clicks and download status for this view to a
            // NativeExposureListener bound to the same AdInfo and handle.
            response.registerViewForInteraction(adView, new NativeExposureListener(adInfo, listener, simpleNativeAdCallBack, response));

            // A tap on the root view goes to NativeClickListener, which decides whether the user
            // must confirm before the SDK handles the click.
            adView.setOnClickListener(new NativeClickListener(adInfo, response, listener, simpleNativeAdCallBack));
            return adView;
        }

        /**
         * Copies the response's text, icon, logo, brand, package and size fields into the AdInfo
         * that the app sees. It also sets the action type for download apps and chooses the
         * content type from the images that are present.
         */
        final void bindNativeResponse(NativeResponse response, AdInfo adInfo) {
            final String title = response.getTitle();
            adInfo.setTitle(title);
            final String desc = response.getDesc();
            adInfo.setDesc(desc);
            adInfo.setAppIconUrl(response.getIconUrl());
            adInfo.setAdLogoUrl(response.getAdLogoUrl());
            adInfo.setAdSourceLogoUrl(response.getBaiduLogoUrl());
            adInfo.setBrandName(response.getBrandName());
            adInfo.setAppPackageName(response.getAppPackage());
            adInfo.setAppSize(response.getAppSize());
            // Download apps take the brand name as app name and get action type 2. This method
            // never sets 1, so the confirm branch in onClick depends on the action type the AdInfo
            // had from adRequest.createAdInfo.
            if (response.isDownloadApp()) {
                adInfo.setAppName(response.getBrandName());
                adInfo.setActionType(2);
            }

            // A non-empty main image URL gives content type 3 with that image's width and height.
            // If it is null or empty, the multi-picture URL list is used and the content type is
            // 5.
            if (!TextUtils.isEmpty(response.getImageUrl())) {
                adInfo.setImageUrl(response.getImageUrl());
                adInfo.setImageSize(response.getMainPicWidth(), response.getMainPicHeight());
                adInfo.setContentType(3);
            } else {
                adInfo.setImageUrls(response.getMultiPicUrls());
                adInfo.setContentType(5);
            }

            LogUtils.debug(TAG, "itle = " + title
                    + " , desc = " + desc
                    + " , ImgUrl = " + response.getImageUrl()
                    + " , IconUrl = " + response.getIconUrl()
                    + " , adLogo = " + response.getAdLogoUrl());
        }

        /**
         * Handles taps on a rendered native view. It routes the click to the SDK, with or without
         * a confirmation step, and then notifies the app listener.
         */
        class NativeClickListener implements View.OnClickListener {

            final AdInfo adInfo;

            final NativeResponse response;

            final NativeAdListener listener;

            final SimpleNativeAdCallBack adCallBack;

            NativeClickListener(AdInfo adInfo, NativeResponse response, NativeAdListener listener, SimpleNativeAdCallBack adCallBack) {
                this.adInfo = adInfo;
                this.response = response;
                this.listener = listener;
                this.adCallBack = adCallBack;
            }

            @Override
            public void onClick(View v) {
                // clicks that need a confirmation are handled after the user confirms
                if (adInfo.getActionType() == 1) {
                    ClickConfirmHelper.confirm(BaiduSDKWrapper.this.context, new ApkClickCallback(v));
                } else {
                    // A non-empty download URL that ApkInstaller recognises as an APK also waits
                    // for confirmation. Any other URL passes the click straight to the SDK.
                    String downloadUrl = adInfo.getDownloadUrl();
                    if (!TextUtils.isEmpty(downloadUrl) && ApkInstaller.isApkUrl(BaiduSDKWrapper.this.context, downloadUrl)) {
                        ClickConfirmHelper.confirm(BaiduSDKWrapper.this.context, new DownloadClickCallback(v));
                    } else {
                        response.handleClick(v);
                    }
                }

                // The app's onNativeAdClick is posted right away, even when the SDK click is still
                // waiting for the user to confirm.
                if (listener != null) {
                    ThreadUtils.post(new NativeClickRunnable());
                } else {
                    LogUtils.debug(TAG, "listener is null, not reaper_callback onClicked. uuid: " + adInfo.getUuid());
                }
            }

            /**
             * Runs through ThreadUtils.post, so the listener call happens wherever ThreadUtils
             * runs tasks and not inside onClick.
             */
            class NativeClickRunnable implements ThreadUtils.Task {
                @Override
                public void run() {
                    listener.onNativeAdClick(adCallBack);
                    LogUtils.debug(TAG, "reaper_callback onClicked. uuid: " + adInfo.getUuid());
                }
            }

            /**
             * Passes the originally tapped view to response.handleClick only once the user
             * confirms.
             */
            class ApkClickCallback implements ClickConfirmHelper.Callback {

                final View view;

                ApkClickCallback(View view) {
                    this.view = view;
                }

                @Override
                public void onConfirm() {
                    response.handleClick(view);
                }
            }

            /**
             * Same forwarding as ApkClickCallback, used for the APK download-URL branch.
             */
            class DownloadClickCallback implements ClickConfirmHelper.Callback {

                final View view;

                DownloadClickCallback(View view) {
                    this.view = view;
                }

                @Override
                public void onConfirm() {
                    response.handleClick(view);
                }
            }
        }

        /**
         * The SDK interaction listener for one rendered view. It forwards exposure to the app and
         * to event reporting, and maps download status codes onto DownloadCallback.
         */
        class NativeExposureListener implements NativeResponse.AdInteractionListener {

            final AdInfo adInfo;

            final NativeAdListener listener;

            final SimpleNativeAdCallBack adCallBack;

            /**
             * Becomes true at the first progress status, so onDownloadStart fires at most once for
             * each listener instance.
             */
            private boolean started;

            final NativeResponse response;

            NativeExposureListener(AdInfo adInfo, NativeAdListener listener, SimpleNativeAdCallBack adCallBack, NativeResponse response) {
                this.adInfo = adInfo;
                this.listener = listener;
                this.adCallBack = adCallBack;
                this.response = response;

                this.started = false;
            }

            /**
             * Posts onNativeAdShow when there is a listener. A ShowEvent with count 1 is reported
             * in both cases, even when no listener is present.
             */
            @Override
            public void onADExposed() {
                LogUtils.debug(TAG, "onADExposed");
                if (listener != null) {
                    ThreadUtils.post(new ExposureRunnable());
                } else {
                    LogUtils.debug(TAG, "listener is null, not reaper_callback onNativeAdShow. uuid: " + adInfo.getUuid());
                }

                ShowEvent showInfo = new ShowEvent();
                showInfo.adInfo = adInfo;
                showInfo.eventCount = 1;
                showInfo.prepare();
                EventReporter.getInstance().report(BaiduSDKWrapper.this.context, showInfo);
            }

            /**
             * Only download apps are handled. For example, a first status of 0 fires
             * onDownloadStart and then onDownloadProgress(0), a later 57 fires only progress, and
             * 101 completes the download with a null second argument. A status of 104 fails it
             * with a null Throwable, 103 reports installed, and 102 or any other value is only
             * logged.
             */
            @Override
            public void onADStatusChanged() {
                if (response.isDownloadApp()) {
                    int status = response.getDownloadStatus();
                    LogUtils.debug(TAG, "inflateNativeAdView onADStatusChanged, status: " + status);
                    // 0..100: progress, 101: finished, 102: paused, 103: installed, 104: failed
                    if (status >= 0 && status <= 100) {
                        if (!started) {
                            LogUtils.debug(TAG, "inflateNativeAdView onADStatusChanged, status:  START");
                            if (downloadCallback != null) {
                                downloadCallback.onDownloadStart(adInfo);
                            } else {
                                LogUtils.error(TAG, "inflateNativeAdView onADStatusChanged, the mCallback is null");
                            }
                            started = true;
                        }
                        LogUtils.debug(TAG, "inflateNativeAdView onADStatusChanged, status:  ACTIVE");
                        if (downloadCallback != null) {
                            downloadCallback.onDownloadProgress(adInfo, status);
                        } else {
                            LogUtils.error(TAG, "inflateNativeAdView onADStatusChanged, the mCallback is null");
                        }
                    } else if (status == 101) {
                        LogUtils.debug(TAG, "inflateNativeAdView onADStatusChanged, status:  FINISHED");
                        if (downloadCallback != null) {
                            downloadCallback.onDownloadComplete(adInfo.getUuid(), (String) null);
                        } else {
                            LogUtils.error(TAG, "inflateNativeAdView onADStatusChanged, the mCallback is null");
                        }
                    } else if (status == 102) {
                        LogUtils.debug(TAG, "inflateNativeAdView onADStatusChanged, status:  PAUSED");
                    } else if (status == 103) {
                        LogUtils.debug(TAG, "inflateNativeAdView onADStatusChanged, status:  INSTALLED");
                        if (downloadCallback != null) {
                            downloadCallback.onInstalled(adInfo);
                        } else {
                            LogUtils.error(TAG, "inflateNativeAdView onADStatusChanged, the mCallback is null");
                        }
                    } else if (status == 104) {
                        LogUtils.debug(TAG, "inflateNativeAdView onADStatusChanged, status:  FAILED");
                        if (downloadCallback != null) {
                            downloadCallback.onDownloadFailed(adInfo.getUuid(), (Throwable) null);
                        } else {
                            LogUtils.error(TAG, "inflateNativeAdView onADStatusChanged, the mCallback is null");
                        }
                    } else {
                        LogUtils.debug(TAG, "inflateNativeAdView onADStatusChanged, status:  FAILED");
                    }
                }
            }

            /**
             * Only logged; no event is reported and no callback is made.
             */
            @Override
            public void onAdUnionClick() {
                LogUtils.debug(TAG, "onAdUnionClick");
            }

            /**
             * Only reports the ClickEvent. The app's click callback is posted by
             * NativeClickListener, so reporting and the app callback come from two different
             * listeners.
             */
            @Override
            public void onAdClick() {
                ClickEvent clickInfo = new ClickEvent();
                clickInfo.adInfo = adInfo;
                clickInfo.eventCount = 1;
                EventReporter.getInstance().report(BaiduSDKWrapper.this.context, clickInfo);
            }

            class ExposureRunnable implements ThreadUtils.Task {
                @Override
                public void run() {
                    listener.onNativeAdShow(adCallBack);
                    LogUtils.debug(TAG, "reaper_callback onNativeAdShow. uuid: " + adInfo.getUuid());
                }
            }
        }

        /**
         * Starts a reward video load. The code id is swapped in test mode, and the AdInfo is
         * marked content type 4. The ad object is stored in rewardVideoAd so it can be checked and
         * shown later. Load and playback results arrive at RewardVideoListener, and the app
         * listener may be null.
         */
        private void requestRewardVideoAd(String codeId, RewardeVideoPolicy policy, AdRequestCallback callback) {
            if (TEST_MODE) {
                codeId = "5925490";
            }
            LogUtils.debug(TAG, "requestRewardVideoAd codeId : " + codeId);

            final RewardedVideoAdListener listener = policy.getListener();
            AdInfo adInfo = adRequest.createAdInfo();
            adInfo.setContentType(4);

            RewardVideoListener videoListener = new RewardVideoListener(listener, adInfo, callback);

            rewardVideoAd = new RewardVideoAd(BaiduSDKWrapper.this.context, codeId, videoListener, false);
            rewardVideoAd.load();
        }

        /**
         * Turns reward video SDK events into the load response and app callbacks.
         * onVideoDownloadSuccess and onAdFailed decide the load result, and the other methods
         * forward playback events.
         */
        class RewardVideoListener implements RewardVideoAd.RewardVideoAdListener {
            final RewardedVideoAdListener listener;

            final AdInfo adInfo;

            final AdRequestCallback callback;

            RewardVideoListener(RewardedVideoAdListener listener, AdInfo adInfo, AdRequestCallback callback) {
                this.listener = listener;
                this.adInfo = adInfo;
                this.callback = callback;
            }

            /**
             * The handle given to the app. Playing the video checks readiness first and then only
             * shows when removeFromLoader() returns true.
             */
            class RewardAdCallBack extends SimpleRewardVideoAdCallBack {

                @Override
                public void playRewardVideo() {
                    LogUtils.debug(TAG, "playRewardVideo");
                    // rewardVideoAd is non-null here, because this handle is only created in
                    // onVideoDownloadSuccess, after requestRewardVideoAd has assigned the field.
                    if (!rewardVideoAd.isReady()) {
                        LogUtils.debug(TAG, "playRewardVideo is not Ready");
                        if (listener != null) {
                            // When the ad is not ready, the app gets onAdShowError with this
                            // message and show is never called.
                            ThreadUtils.post(new ShowErrorTask("playRewardVideo is not Ready"));
                        }
                        return;
                    }
                    if (removeFromLoader()) {
                        rewardVideoAd.show();
                    }
                }

                class ShowErrorTask implements ThreadUtils.Task {
                    final String message;

                    ShowErrorTask(String message) {
                        this.message = message;
                    }

                    @Override
                    public void run() {
                        listener.onAdShowError(message);
                    }
                }
            }

            /**
             * Posts onAdShow to the app and reports a ShowEvent with count 1 whether or not a
             * listener exists.
             */
            @Override
            public void onAdShow() {
                LogUtils.debug(TAG, "requestRewardVideoAd onAdShow");
                if (listener != null) {
                    ThreadUtils.post(new RewardShowRunnable());
                } else {
                    LogUtils.debug(TAG, "listener is null, not reaper_callback onAdShow. uuid: " + adInfo.getUuid());
                }

                ShowEvent showInfo = new ShowEvent();
                showInfo.adInfo = adInfo;
                showInfo.eventCount = 1;
                showInfo.prepare();
                EventReporter.getInstance().report(BaiduSDKWrapper.this.context, showInfo);
            }

            class RewardShowRunnable implements ThreadUtils.Task {
                @Override
                public void run() {
                    listener.onAdShow();
                    LogUtils.debug(TAG, "reaper_callback onAdShow. uuid: " + adInfo.getUuid());
                }
            }

            /**
             * A click in the video is forwarded to the app as onAdVideoBarClick and reported as a
             * ClickEvent.
             */
            @Override
            public void onAdClick() {
                LogUtils.debug(TAG, "requestRewardVideoAd onAdClick");
                if (listener != null) {
                    ThreadUtils.post(new VideoBarClickRunnable());
                } else {
                    LogUtils.debug(TAG, "listener is null, not reaper_callback onAdVideoBarClick. uuid: " + adInfo.getUuid());
                }
                ClickEvent clickInfo = new ClickEvent();
                clickInfo.adInfo = adInfo;
                clickInfo.eventCount = 1;
                EventReporter.getInstance().report(BaiduSDKWrapper.this.context, clickInfo);
            }

            class VideoBarClickRunnable implements ThreadUtils.Task {
                @Override
                public void run() {
                    listener.onAdVideoBarClick();
                    LogUtils.debug(TAG, "reaper_callback onAdVideoBarClick. uuid: " + adInfo.getUuid());
                }
            }

            /**
             * playScale is only logged. The app gets onAdClose however much of the video played.
             */
            @Override
            public void onAdClose(float playScale) {
                LogUtils.debug(TAG, "requestRewardVideoAd onAdClose : " + playScale);

                if (listener != null) {
                    ThreadUtils.post(new RewardCloseRunnable());
                } else {
                    LogUtils.debug(TAG, "listener is null, not reaper_callback onAdClose. uuid: " + adInfo.getUuid());
                }
            }

            class RewardCloseRunnable implements ThreadUtils.Task {
                @Override
                public void run() {
                    listener.onAdClose();
                    LogUtils.debug(TAG, "reaper_callback onAdClose. uuid: " + adInfo.getUuid());
                }
            }

            /**
             * Completing playback is the only trigger for the reward callbacks posted below.
             */
            @Override
            public void playCompletion() {
                LogUtils.debug(TAG, "requestRewardVideoAd playCompletion");
                if (listener != null) {
                    ThreadUtils.post(new RewardVerifyRunnable());
                } else {
                    LogUtils.debug(TAG, "listener is null, not reaper_callback playCompletion. uuid: " + adInfo.getUuid());
                }
            }

            /**
             * In a single task it calls onVideoComplete first and then onRewardVerify(true, 0,
             * ""), so the reward is granted on completion alone.
             */
            class RewardVerifyRunnable implements ThreadUtils.Task {
                @Override
                public void run() {
                    listener.onVideoComplete();
                    LogUtils.debug(TAG, "reaper_callback playCompletion. uuid: " + adInfo.getUuid());
                    listener.onRewardVerify(true, 0, "");
                    LogUtils.debug(TAG, "reaper_callback onRewardVerify. uuid: " + adInfo.getUuid());
                }
            }

            /**
             * This is the point where the reward load succeeds. A late reply is diverted before
             * anything is registered. Otherwise the handle is registered, the response is built,
             * and the cached callback is scheduled afterwards.
             */
            @Override
            public void onVideoDownloadSuccess() {
                isHasAdResponse = true;
                if (isTimeOut()) {
                    onAdLoadedAfterTimeout();
                    return;
                }

                RewardAdCallBack adCallBack = new RewardAdCallBack();
                adCallBack.registerAdInfo(adInfo);
                callback.addAdInfo(adInfo).setSucceed(true);
                requestListener.onResponse(callback.build());

                if (listener != null) {
                    // Delays onRewardVideoCached by 1000 ms, so the app hears about it about a
                    // second after the response was delivered.
                    com.norrinix.common.HandlerUtils.postDelayed(new RewardCachedRunnable(), 1000L);
                } else {
                    LogUtils.debug(TAG, "listener is null, not reaper_callback onRewardVideoCached.");
                }
            }

            /**
             * Runs on the HandlerUtils delay and then hands the listener call on to ThreadUtils,
             * so the same posting path is used as for the other callbacks.
             */
            class RewardCachedRunnable implements Runnable {
                @Override
                public void run() {
                    ThreadUtils.post(new RewardCachedTask());
                }

                class RewardCachedTask implements ThreadUtils.Task {
                    @Override
                    public void run() {
                        listener.onRewardVideoCached();
                        LogUtils.debug(TAG, "reaper_callback onRewardVideoCached.");
                    }
                }
            }

            /**
             * A failed video download is only logged here, and no failure response is built from
             * it.
             */
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.debug(TAG, "requestRewardVideoAd onVideoDownloadFailed");
            }

            /**
             * Load failure follows the same pattern as the other paths. The response flag is set,
             * a late reply goes to onAdFailedAfterTimeout, and otherwise the failure is reported
             * with code -1.
             */
            @Override
            public void onAdFailed(String errorMsg) {
                LogUtils.error(TAG, "requestRewardVideoAd onError, code :  ,message : " + errorMsg);
                isHasAdResponse = true;
                if (isTimeOut()) {
                    onAdFailedAfterTimeout();
                    return;
                }
                onAdLoadFailedCallback(-1, errorMsg);
            }
        }

        // the splash ad must be created on the main thread
        private void dispatchSplashAd(final String codeId, final SplashPolicy policy, final AdRequestCallback callback) {
            // Off the main thread, requestSplashAd is posted to a main-looper Handler; on it, it
            // runs inline. dispatchSplashAd is its only caller here, so requestSplashAd always
            // runs on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        requestSplashAd(codeId, policy, callback);
                    }
                });
            } else {
                requestSplashAd(codeId, policy, callback);
            }
        }

        /**
         * Builds the splash listener, applies the test code id and checks that the policy's
         * activity still exists. It then constructs SplashAd with that activity and the policy's
         * container. A splash counts as loaded only when onAdPresent fires, and that same call
         * also reports it as shown.
         */
        private void requestSplashAd(String codeId, final SplashPolicy policy, final AdRequestCallback callback) {
            LogUtils.debug(TAG, "requestSplashAd" + Thread.currentThread().getName());
            SplashLpCloseListener splashListener;
            final SplashAdListener listener = policy.getListener();
            final AdInfo adInfo = adRequest.createAdInfo();
            splashListener = new SplashLpCloseListener() {
                @Override
                public void onAdPresent() {
                    LogUtils.debug(TAG, "onADPresent. uuid: " + adInfo.getUuid());
                    // The timeout decision in onAdPresent comes after the flag is set, so a late
                    // present is diverted before any callback, response or event.
                    isHasAdResponse = true;
                    LogUtils.debug(TAG, "onAdLoadSuccess has response " + isHasAdResponse);
                    if (isTimeOut()) {
                        onAdLoadedAfterTimeout();
                        return;
                    }
                    // onSplashAdPresent and onSplashAdShow are posted as two separate tasks,
                    // present first and show second.
                    if (listener != null) {
                        ThreadUtils.post(new ThreadUtils.Task() {
                            @Override
                            public void run() {
                                listener.onSplashAdPresent();
                                LogUtils.debug(TAG, "reaper_callback onSplashAdPresent. uuid: " + adInfo.getUuid());
                            }
                        });
                    } else {
                        LogUtils.debug(TAG, "listener is null, not reaper_callback onSplashAdPresent. uuid: " + adInfo.getUuid());
                    }
                    if (listener != null) {
                        ThreadUtils.post(new ThreadUtils.Task() {
                            @Override
                            public void run() {
                                listener.onSplashAdShow();
                                LogUtils.debug(TAG, "reaper_callback onSplashAdShow. uuid: " + adInfo.getUuid());
                            }
                        });
                    } else {
                        LogUtils.debug(TAG, "listener is null, not reaper_callback onSplashAdShow. uuid: " + adInfo.getUuid());
                    }
                    // The success response is built only after the app callbacks are posted. The
                    // ShowEvent and AdPresentEvent are reported after the response.
                    callback.setSucceed(true);
                    callback.addAdInfo(adInfo);
                    requestListener.onResponse(callback.build());

                    ShowEvent showInfo = new ShowEvent();
                    showInfo.adInfo = adInfo;
                    showInfo.eventCount = 1;
                    showInfo.prepare();
                    EventReporter.getInstance().report(BaiduSDKWrapper.this.context, showInfo);
                    EventReporter.getInstance().report(BaiduSDKWrapper.this.context, new AdPresentEvent(adInfo));
                }

                @Override
                public void onLpClosed() {
                    LogUtils.debug(TAG, "requestSplashAd onLpClosed");
                }

                // Forwards the dismissal to onSplashAdDismiss. No event is reported for it.
                @Override
                public void onAdDismissed() {
                    LogUtils.debug(TAG, "requestSplashAd onAdDismissed");
                    if (listener != null) {
                        ThreadUtils.post(new ThreadUtils.Task() {
                            @Override
                            public void run() {
                                listener.onSplashAdDismiss();
                                LogUtils.debug(TAG, "requestSplashAd onSplashAdDismiss. uuid: " + adInfo.getUuid());
                            }
                        });
                    } else {
                        LogUtils.debug(TAG, "requestSplashAd listener is null,uuid: " + adInfo.getUuid());
                    }
                }

                // Posts onSplashAdClick to the app and reports a ClickEvent with count 1.
                @Override
                public void onAdClick() {
                    LogUtils.debug(TAG, "onADClicked. uuid: " + adInfo.getUuid());
                    if (listener != null) {
                        ThreadUtils.post(new ThreadUtils.Task() {
                            @Override
                            public void run() {
                                listener.onSplashAdClick();
                                LogUtils.debug(TAG, "reaper_callback onSplashAdClick. uuid: " + adInfo.getUuid());
                            }
                        });
                    } else {
                        LogUtils.debug(TAG, "listener is null, not reaper_callback onSplashAdClick. uuid: " + adInfo.getUuid());
                    }
                    ClickEvent clickInfo = new ClickEvent();
                    clickInfo.adInfo = adInfo;
                    clickInfo.eventCount = 1;
                    EventReporter.getInstance().report(BaiduSDKWrapper.this.context, clickInfo);
                }

                // Like the other load failures, a late failure goes to onAdFailedAfterTimeout, and
                // any other failure is reported with code -1.
                @Override
                public void onAdFailed(String errorMsg) {
                    isHasAdResponse = true;
                    LogUtils.debug(TAG, "onNoAD has response " + isHasAdResponse);
                    if (isTimeOut()) {
                        onAdFailedAfterTimeout();
                        return;
                    }
                    LogUtils.debug(TAG, "onAdFailed. uuid: " + adInfo.getUuid() + ", errorCode:" + "0, errorMsg:" + errorMsg);
                    onAdLoadFailedCallback(-1, errorMsg);
                }

                // Only logged; success is decided in onAdPresent, not here.
                @Override
                public void onADLoaded() {
                    LogUtils.debug(TAG, "requestSplashAd onADLoaded");
                }
            };

            if (TEST_MODE) {
                codeId = "2058622";
            }
            LogUtils.debug(TAG, "requestSplashAd codeId : " + codeId);

            final Activity activity = policy.getActivity();
            // A released activity cancels the request through onRequestCanceled, and no SplashAd
            // is created.
            if (activity == null) {
                LogUtils.error(TAG, "Activity has released, do not request ad");
                onRequestCanceled();
                return;
            }

            // The SplashAd object is not stored. All further results come back through
            // splashListener.
            new SplashAd(activity, policy.getAdContainer(), splashListener, codeId, true);

        }

        /**
         * Swaps the code id in test mode and builds the feed request parameters. It then loads
         * through a new BaiduNativeManager on the wrapper's context, and the results arrive at a
         * NativeLoadListener holding this policy and callback.
         */
        private void requestNativeAd(String codeId, NativePolicy policy, AdRequestCallback callback) {
            if (TEST_MODE) {
                codeId = "2058628";
            }
            LogUtils.debug(TAG, "requestNativeAd codeId : " + codeId);

            final com.baidu.mobad.feeds.RequestParameters requestParameters = new com.baidu.mobad.feeds.RequestParameters.Builder().downloadAppConfirmPolicy(3).build();

            new com.baidu.mobad.feeds.BaiduNativeManager(BaiduSDKWrapper.this.context, codeId)
                    .loadFeedAd(requestParameters, new NativeLoadListener(policy, callback));
        }

        /**
         * The ad type string selects the branch, so it must be non-null, because a switch on a
         * null String throws NullPointerException. A policy of the matching type is used as is. A
         * type-6 SupperPolicy is asked for the sub-policy, and if none is found onPolicyNotFound
         * is called. Any other policy type goes to onPolicyTypeMismatch, and an unknown string
         * goes to onAdTypeNotSupported.
         */
        @Override
        protected void doRequest() {
            AdRequestPolicy policy = adRequest.getAdRequestPolicy();
            final AdRequestCallback callback = adRequest.getAdRequestCallback();
            String advTypeDest = adRequest.getAdsAdvType();
            LogUtils.debug(TAG, "The AdRequestPolicy type is " + policy.getTypeName() + ", adsAdvType = " + advTypeDest);

            // policy types: 2 splash, 3 native, 5 reward video, 6 multi-policy
            switch (advTypeDest) {
                case "openapp_adv":
                    if (policy.getType() == 2) {
                        // A direct splash policy (type 2) goes through dispatchSplashAd too, so the
                        // splash is created on the main thread.
                        dispatchSplashAd(adRequest.getCodeId(), (SplashPolicy) policy, callback);
                    } else if (policy.getType() == 6) {
                        // For example, "openapp_adv" with a type-6 policy asks for sub-policy 2,
                        // and it is used only if it is a SplashPolicy.
                        AdRequestPolicy p = ((SupperPolicy) policy).getRequestPolicy(2);
                        if (p instanceof SplashPolicy) {
                            // The request's policy is replaced by the concrete sub-policy, so
                            // later calls to adRequest.getAdRequestPolicy see the splash policy
                            // instead of the wrapper policy.
                            adRequest.setAdRequestPolicy(p);
                            dispatchSplashAd(adRequest.getCodeId(), (SplashPolicy) p, callback);
                        } else {
                            onPolicyNotFound("POLICY_SPLASH");
                        }
                    } else {
                        onPolicyTypeMismatch(policy);
                    }

                    break;
                case "original_adv":
                    if (policy.getType() == 3) {
                        requestNativeAd(adRequest.getCodeId(), (NativePolicy) policy, callback);
                    } else if (policy.getType() == 6) {
                        AdRequestPolicy p = ((SupperPolicy) policy).getRequestPolicy(3);
                        if (p instanceof NativePolicy) {
                            // Same replacement for the native branch, so code that reads the
                            // request's policy later sees the NativePolicy.
                            adRequest.setAdRequestPolicy(p);
                            requestNativeAd(adRequest.getCodeId(), (NativePolicy) p, callback);
                        } else {
                            onPolicyNotFound("POLICY_NATIVE");
                        }
                    } else {
                        onPolicyTypeMismatch(policy);
                    }

                    break;
                case "video_adv":
                    if (policy.getType() == 5) {
                        requestRewardVideoAd(adRequest.getCodeId(), (RewardeVideoPolicy) policy, callback);
                    } else if (policy.getType() == 6) {
                        // A "video_adv" request with a type-6 policy uses sub-policy 5, and only
                        // if it is a RewardeVideoPolicy. That policy then replaces the request's
                        // policy before the load starts.
                        AdRequestPolicy p = ((SupperPolicy) policy).getRequestPolicy(5);
                        if (p instanceof RewardeVideoPolicy) {
                            adRequest.setAdRequestPolicy(p);
                            requestRewardVideoAd(adRequest.getCodeId(), (RewardeVideoPolicy) p, callback);
                        } else {
                            onPolicyNotFound("POLICY_REWARD_VIDEO");
                        }
                    } else {
                        onPolicyTypeMismatch(policy);
                    }

                    break;
                default:
                    onAdTypeNotSupported();
                    break;
            }
        }
    }


}
