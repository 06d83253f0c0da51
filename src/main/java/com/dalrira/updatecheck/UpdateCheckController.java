/*
 * Runs an in-app update flow for the host app and for other target packages, from the update check
 * through download and install to the install report. register stores the app identity and reports
 * registration, then resolves an OAID. It then either starts a due check or replays cached update
 * info that is newer than what is installed. checkUpdate fetches info on EXECUTOR and feeds it to
 * processDownloadInfo, which decides, under lock, whether to hand off to the host, open
 * UpdateCheckActivity or start a prepared download. Download results go to onDownloadResult, which
 * can launch the installer. Install outcomes are persisted in UpdateCheckCache so later calls,
 * even in a new process, can report them. register must run first because nearly every method uses
 * the context it stores.
 */
package com.dalrira.updatecheck;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.dalrira.updatecheck.download.DownloadInfo;
import com.dalrira.updatecheck.download.DownloadTask;
import com.dalrira.updatecheck.component.UpdateCheckActivity;
import com.dalrira.updatecheck.component.UpdateCheckService;
import com.dalrira.updatecheck.listener.ProgressListener;
import com.dalrira.updatecheck.listener.ShowTimingListener;
import com.dalrira.updatecheck.report.ReportManager;
import com.dalrira.updatecheck.http.HttpManager;
import com.dalrira.updatecheck.util.CommonUtil;
import com.dalrira.updatecheck.util.DateUtil;
import com.dalrira.updatecheck.util.DownloadDirCleaner;
import com.dalrira.updatecheck.util.ImageUtil;
import com.dalrira.updatecheck.util.Logger;
import com.dalrira.updatecheck.util.NotificationController;
import com.dalrira.updatecheck.util.OaidHelper;
import com.dalrira.updatecheck.util.ReceiverController;
import com.dalrira.updatecheck.util.UpdateCheckCache;
import com.dalrira.updatecheck.util.SystemDataUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Update controller
 */
public class UpdateCheckController {

    /**
     * At most 5 threads, with 3 kept as core and the others dropped at once when idle; the queue
     * holds 10 tasks. When both are full, CallerRunsPolicy runs the task on the thread that called
     * execute. A runnable that sleeps can then block that caller, which may be the main thread.
     */
    public static ExecutorService EXECUTOR = new ThreadPoolExecutor(3, 5, 0L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10), new ThreadPoolExecutor.CallerRunsPolicy());
    private static final  String TAG = "UpdateCheckController";
    /**
     * Created eagerly, so context and the credentials stay null until register is called.
     */
    private static UpdateCheckController INSTANCE = new UpdateCheckController();
    /**
     * Held by processDownloadInfo and startDownloadTask so their decisions about downloadInfo and
     * downloadTask do not interleave; other methods read those fields without it.
     */
    private final Object lock = new Object();
    private Context context;
    private String oaid;
    private String appId;
    private String appKey;
    private String channel;
    private String extraInfo;
    private int versionCode;
    private String versionName;
    private String signature;
    private HttpManager updateRequester = new HttpManager();
    private DownloadTask downloadTask = null;
    private DownloadInfo downloadInfo = null;
    private long registerTime;
    /**
     * Time of the first known connection, or 0 until one is seen; canPrepareDownload measures the
     * prepare delay from this value.
     */
    private long networkConnectTime;
    private ProgressListener checkListener = null;
    private ShowTimingListener showTimingListener = null;
    /**
     * True while a checkUpdate request is in flight; it blocks further checks, and register only
     * stores cached info while it is set.
     */
    private boolean checking = false;
    // mark if current update activity is open by the user
    private boolean userCheckForeground = false;
    /**
     * When true, downloads run in the foreground and a finished download goes straight to the
     * installer; installDownloadedApk clears it.
     */
    private boolean downloadByUser = false;
    private boolean foreground = false;
    /**
     * Set after download result 8; onNetworkConnected then resumes only on Wi-Fi.
     */
    private boolean networkRetry = false;
    /**
     * Set when a user download finishes; setForeground retries the install when the app next comes
     * to the foreground.
     */
    private boolean installPending = false;
    /**
     * Set when a popup should be retried on the next foreground transition; cleared once a popup
     * is shown or the popup quota is used up.
     */
    private boolean showPendingOnForeground = false;
    /**
     * Set once by setReady; popups also require it.
     */
    private boolean ready = false;
    /**
     * Cached poster bitmap, paired with iconUrl so it is downloaded again only when the URL
     * changes.
     */
    private Bitmap icon = null;
    private String iconUrl = null;
    /**
     * Maps a task id to true for tasks from user-started checks; only true is ever stored, so a
     * missing key means not user initiated.
     */
    private Map<Long, Boolean> taskUserInitiated = new ConcurrentHashMap<>();
    private Handler asyncHandler;
    private Handler mainHandler;

    public static UpdateCheckController getInstance() {
        return INSTANCE;
    }

    /**
     * Posted by canPrepareDownload when the prepare delay has not yet passed. If the update page
     * is open, it starts the download directly without marking it as a user download (false keeps
     * downloadByUser as is). Otherwise it runs the full processing again, show timing included.
     */
    private Runnable prepareDownloadTask = new Runnable() {
        @Override
        public void run() {
            Logger.logDebug(TAG, "prepareDownload");
            if (downloadInfo != null) {
                if (userCheckForeground) {
                    startDownloadByUser(false);
                } else {
                    onDownloadInfoReady(downloadInfo);
                }
            }
        }
    };

    /**
     * Check if installation result was received in time
     * @return True or False
     */
    private boolean isInstallCheckExpired() {
        // "istm" is the time the installer was launched, saved by saveDownloadState.
        long install = UpdateCheckCache.getInstance().getLong("istm");
        long used = System.currentTimeMillis() - install;
        // The install window is 30 minutes (1,800,000 ms). Example: installer launched 10 minutes
        // ago gives used = 600,000, so the next check is posted after 1,200,000 ms.
        long delay = 1000 * 1800;
        if (used > 1000 * 1800) {
            return true;
        }
        // A negative elapsed time means the clock moved backwards, so the window restarts from now
        // and the full 30 minutes are waited.
        if (used < 0) {
            UpdateCheckCache.getInstance().put("istm", System.currentTimeMillis());
        } else {
            delay -= used;
        }
        // check the install result again later
        getAsyncHandler().removeCallbacks(installCheckTask);
        getAsyncHandler().postDelayed(installCheckTask, delay);
        return false;
    }

    /**
     * "nrt" holds the next allowed request time. A background (non-user) check starts only once
     * that time has passed and a network is up. A true result tells callers that the check has
     * taken over.
     */
    private boolean checkUpdateIfDue() {
        if (UpdateCheckCache.getInstance().getLong("nrt") < System.currentTimeMillis() && CommonUtil.isNetworkConnected(context)) {
            checkUpdate(null, false);
            return true;
        }
        return false;
    }

    /**
     * Removes the pending check and every install-tracking key, so reportInstall and reportActive,
     * which test "isovs" and "isovsa", have nothing left to report.
     */
    private void clearReportState() {
        getAsyncHandler().removeCallbacks(installCheckTask);
        UpdateCheckCache.getInstance().remove("istm");
        UpdateCheckCache.getInstance().remove("isovs");
        UpdateCheckCache.getInstance().remove("isovsa");
        UpdateCheckCache.getInstance().remove("isuvsc");
        UpdateCheckCache.getInstance().remove("isuvsn");
        UpdateCheckCache.getInstance().remove("iskg");
        UpdateCheckCache.getInstance().remove("isct");
        UpdateCheckCache.getInstance().remove("isfu");
        UpdateCheckCache.getInstance().remove("upkg");
    }

    /**
     * Routes the info through processDownloadInfo with show timing taken into account, so a
     * registered ShowTimingListener can claim the decision.
     */
    private void onDownloadInfoReady(DownloadInfo info) {
        processDownloadInfo(info, true);
    }

    /**
     * Posted 30 minutes after the installer is launched, and again by isInstallCheckExpired.
     * Rerunning reportInstall eventually reports either success or, once the window has passed,
     * failure.
     */
    private Runnable installCheckTask = new Runnable() {
        @Override
        public void run() {
            Logger.logDebug(TAG, "checkInstallResult");
            reportInstall();
        }
    };

    /**
     * Acts only on successful info. It downloads the bitmap when the poster URL changed or no
     * bitmap is held, and clears the cache when the info has no poster.
     */
    private void loadIcon(DownloadInfo info) {
        if (info != null && info.getCode() == 0) {
            if (!TextUtils.isEmpty(info.getPosters())) {
                if (!info.getPosters().equals(iconUrl) || icon == null) {
                    icon = ImageUtil.downloadBitmap(info.getPosters());
                    iconUrl = info.getPosters();
                }
            } else {
                icon = null;
                iconUrl = null;
            }
        }
    }

    /**
     * Rebuilds a minimal DownloadInfo from the values saveDownloadState persisted, so reporting
     * works even when downloadInfo is not set in this process.
     */
    private DownloadInfo buildReportInfo() {
        DownloadInfo info = new DownloadInfo();
        info.setVersionCode(UpdateCheckCache.getInstance().getInt("isuvsc"));
        info.setVersionName(UpdateCheckCache.getInstance().getString("isuvsn"));
        info.setForceUpdate(UpdateCheckCache.getInstance().getInt("isfu"));
        info.setTaskId(UpdateCheckCache.getInstance().getLong("upkg"));
        info.setPackageName(UpdateCheckCache.getInstance().getString("iskg"));
        return info;
    }

    /**
     * Looks first in the field, then in the "sig" cache entry, and computes the signature from the
     * APK only when both are empty. An empty result is not cached, so the next call tries again.
     */
    public synchronized String getSignature() {
        if (TextUtils.isEmpty(signature)) {
            signature = UpdateCheckCache.getInstance().getString("sig");
            if (!TextUtils.isEmpty(signature)) {
                return signature;
            }
            signature = CommonUtil.getApkSignature(context, context.getPackageName());
            if (!TextUtils.isEmpty(signature)) {
                UpdateCheckCache.getInstance().put("sig", signature);
            }
        }
        return signature;
    }

    /**
     * The finally block resets the user-check, user-download and install-pending flags in every
     * case, including a missing file or an exception.
     */
    public void installDownloadedApk() {
        try {
            NotificationController.cancelNotification(context);
            if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getFilePath())) {
                File file = new File(downloadInfo.getFilePath());
                if (file.length() != 0) {
                    // A delayed prepare must not restart the download once installation has begun.
                    getAsyncHandler().removeCallbacks(prepareDownloadTask);
                    // State is persisted before the installer starts so the outcome can be
                    // reported later, even from a restarted process.
                    saveDownloadState(downloadInfo);
                    CommonUtil.installApk(context, file);
                    // Fallback check for when no install broadcast arrives within 30 minutes.
                    getAsyncHandler().postDelayed(installCheckTask, 1800 * 1000);
                } else {
                    Logger.logWarn(TAG, "install file is null");
                }
            } else {
                Logger.logWarn(TAG, "install file path is null");
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        } finally {
            userCheckForeground = false;
            downloadByUser = false;
            installPending = false;
        }
    }

    public boolean isUserDownloading() {
        return downloadByUser;
    }

    /**
     * Runs on EXECUTOR. If no check is due, it resumes pending info; the connectivity receiver is
     * unregistered only once the download is actually resumed.
     */
    public void onNetworkConnected() {
        Logger.logDebug(TAG, "networkConnected");
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (networkConnectTime == 0) {
                    networkConnectTime = System.currentTimeMillis();
                }
                if (!checkUpdateIfDue()) {
                    if (downloadInfo != null) {
                        // After a result-8 failure, only Wi-Fi resumes the download; the receiver
                        // stays registered until then.
                        if (networkRetry && !CommonUtil.isWifiConnected(context)) {
                            return;
                        }
                        ReceiverController.getInstance().unregisterConnectivityReceiver(context);
                        networkRetry = false;
                        onDownloadInfoReady(downloadInfo);
                    }
                }
            }
        });

    }

    /**
     * Only pauses; the task object is kept, so startDownloadTask with the same task id reuses it
     * and starts it again.
     */
    public void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.setPaused(true);
        }
    }

    /**
     * "isovsa" is set only when the update targets this app itself. Success means the installed
     * version code equals the target. Success, or expiry of the 30-minute window, reports the
     * status and clears all state; otherwise isInstallCheckExpired schedules another check.
     */
    public void reportActive() {
        if (UpdateCheckCache.getInstance().getInt("isovsa") > 0) {
            DownloadInfo info = buildReportInfo();
            boolean userInitiated = UpdateCheckCache.getInstance().getBoolean("isct");
            if (isVersionInstalled(info.getPackageName(), info.getVersionCode())) {
                Logger.logDebug(TAG, "reportActive success:" + info.getPackageName());
                ReportManager.getInstance().reportAppStatus(info, true, userInitiated);
                clearReportState();
            } else if (isInstallCheckExpired()) {
                Logger.logDebug(TAG, "reportActive fail:" + info.getPackageName());
                ReportManager.getInstance().reportAppStatus(info, false, userInitiated);
                clearReportState();
            }
        }
    }

    /**
     * On success only "isovs" is removed, so the other keys stay in place for reportActive on a
     * self-update. Failure after the window has passed clears everything.
     */
    public void reportInstall() {
        if (UpdateCheckCache.getInstance().getInt("isovs") > 0) {
            DownloadInfo info = buildReportInfo();
            boolean userInitiated = UpdateCheckCache.getInstance().getBoolean("isct");
            if (isVersionInstalled(info.getPackageName(), info.getVersionCode())) {
                Logger.logDebug(TAG, "reportInstall success:" + info.getPackageName());
                ReportManager.getInstance().reportInstall(info, true, "", userInitiated);
                DownloadDirCleaner.clean(context);
                UpdateCheckCache.getInstance().remove("isovs");
            } else if (isInstallCheckExpired()) {
                Logger.logDebug(TAG, "reportInstall fail:" + info.getPackageName());
                ReportManager.getInstance().reportInstall(info, false, "", userInitiated);
                UpdateCheckCache.getInstance().remove("isovs");
                clearReportState();
            }
        }
    }

    /**
     * The early return makes this run its work once; after a one-second pause it reports
     * activation and replays any pending update info.
     */
    public void setReady() {
        if (ready) {
            return;
        }
        ready = true;
        Logger.logDebug(TAG, "setReady true");
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // wait briefly before reporting
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Logger.logException(TAG, e);
                }
                reportActive();
                if (downloadInfo != null) {
                    onDownloadInfoReady(downloadInfo);
                }
            }
        });
    }

    /**
     * Passes false so the ShowTimingListener is bypassed. A host that calls this from onShowTiming
     * would otherwise be called back again in a loop.
     */
    public void showUpdateByApp() {
        Logger.logDebug(TAG, "showUpdateByApp downloadInfo=" + downloadInfo);
        if (downloadInfo != null) {
            processDownloadInfo(downloadInfo, false);
        }
    }

    /**
     * Only single-type infos are prepared. A zero delay allows it at once; otherwise the delay is
     * in minutes from networkConnectTime. Example: delay 5 with a connection at T makes the start
     * T+300,000 ms. At T+120,000 the task is posted for 180,000 ms later and false is returned.
     */
    private boolean canPrepareDownload(DownloadInfo info) {
        if (!info.isSingleType()) {
            Logger.logWarn(TAG, "Prepare Download closed");
            return false;
        }
        if (info.getPrepareDelayTime() == 0) {
            return true;
        } else {
            if (networkConnectTime == 0) {
                Logger.logWarn(TAG, "Network connect time is 0");
                return false;
            }
            long delay = networkConnectTime + info.getPrepareDelayTime() * 60000L - System.currentTimeMillis();
            if (delay > 0) {
                Logger.logWarn(TAG, "Prepare download delay time not arrive=" + delay + "ms");
                getAsyncHandler().postDelayed(prepareDownloadTask, delay);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A value of 0 means not yet loaded; loading also fills versionName.
     */
    public synchronized int getVersionCode() {
        if (versionCode == 0) {
            PackageInfo info = CommonUtil.getPackageInfo(context.getPackageManager(), context.getPackageName(), 0);
            if (info != null) {
                versionCode = info.versionCode;
                versionName = info.versionName;
            }
        }
        return versionCode;
    }

    /**
     * Double-checked lazy creation of a dedicated HandlerThread; installCheckTask and
     * prepareDownloadTask are posted to it.
     */
    public Handler getAsyncHandler() {
        if (asyncHandler == null) {
            synchronized (UpdateCheckController.class) {
                if (asyncHandler == null) {
                    HandlerThread thread = new HandlerThread("UpdateControllerAsyn");
                    thread.start();
                    asyncHandler = new Handler(thread.getLooper());
                }
            }
        }
        return asyncHandler;
    }

    /**
     * Returns a lazily created Handler bound to the main looper.
     */
    public Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (UpdateCheckController.class) {
                if (mainHandler == null) {
                    HandlerThread thread = new HandlerThread("UpdateControllerMain");
                    thread.start();
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /**
     * If offline at this point, networkConnectTime stays 0 and a connectivity receiver is
     * registered; prepared downloads with a delay wait for a connection.
     */
    public void register(Context context, String appId, String appKey, String channel, String extraInfo) {
        Logger.logDebug(TAG, "register " + context.getPackageName());
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        this.channel = channel;
        this.extraInfo = extraInfo;
        registerTime = System.currentTimeMillis();
        if (CommonUtil.isNetworkConnected(context)) {
            networkConnectTime = registerTime;
        } else {
            ReceiverController.getInstance().registerConnectivityReceiver(context);
        }

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new UpdateCheckLifecycleObserver());

        EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                // Reporting is initialized before any report call below.
                ReportManager.getInstance().init(context, appKey, channel, extraInfo);
                ReportManager.getInstance().reportRegister();
                // Reports an install that was launched in an earlier process and has not yet been
                // reported.
                reportInstall();
                // The OAID is looked up only on API 29 or later; otherwise oaid stays null in
                // requests.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        oaid = UpdateCheckCache.getInstance().getString("oaid");
                        if (TextUtils.isEmpty(oaid)) {
                            OaidHelper oaidHelper = new OaidHelper(context);
                            if (oaidHelper.isSupported()) {
                                oaid = oaidHelper.getOaid();
                                oaidHelper.release();
                                UpdateCheckCache.getInstance().put("oaid", oaid);
                            } else {
                                SystemDataUtil.fetchOaid(context);
                                try {
                                    // give the OAID lookup time to store its result
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    Logger.logException(TAG, e);
                                }
                                // Reread on the assumption that fetchOaid stores its result in the
                                // cache; if it has not done so within 200 ms, oaid may still be
                                // empty.
                                oaid = UpdateCheckCache.getInstance().getString("oaid");
                            }
                        }
                    } catch (Exception e) {
                        Logger.logException(TAG, e);
                    }
                }
                if (!checkUpdateIfDue()) {
                    // No check is due, so an alarm is set for the stored next request time if that
                    // time lies in the future.
                    long nextRequestTime = UpdateCheckCache.getInstance().getLong("nrt");
                    if (nextRequestTime > System.currentTimeMillis()) {
                        ReceiverController.getInstance().setRequestAlarm(context, nextRequestTime);
                    }
                    if (downloadInfo == null) {
                        DownloadInfo cachedInfo = updateRequester.getCachedUpdateInfo(context);
                        if (cachedInfo != null) {
                            // Cached info is replayed only when its version is newer than the
                            // installed one.
                            if (CommonUtil.isNewerVersion(context, cachedInfo.getPackageName(), cachedInfo.getVersionCode())) {
                                // The in-memory task map does not survive a restart, so the
                                // persisted "uict" flag restores the user-initiated mark.
                                boolean uict = UpdateCheckCache.getInstance().getBoolean("uict");
                                if (uict) {
                                    taskUserInitiated.put(cachedInfo.getTaskId(), uict);
                                }
                                // With a check in flight, the info is only stored, so the check's
                                // listener fallback can use it and it is not processed twice.
                                if (checking) {
                                    downloadInfo = cachedInfo;
                                } else {
                                    onDownloadInfoReady(cachedInfo);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Persists the identity of the pending install and the launch time. For a self-update, the
     * current version goes into both "isovs" and "isovsa". For another package, its current
     * version goes into "isovs" and a package receiver is registered so onInstallResult can fire.
     */
    private void saveDownloadState(DownloadInfo downloadInfo) {
        UpdateCheckCache.getInstance().put("istm", System.currentTimeMillis());
        UpdateCheckCache.getInstance().put("isuvsc", downloadInfo.getVersionCode());
        UpdateCheckCache.getInstance().put("isuvsn", downloadInfo.getVersionName());
        UpdateCheckCache.getInstance().put("iskg", downloadInfo.getPackageName());
        UpdateCheckCache.getInstance().put("isct", isTaskUserInitiated(downloadInfo));
        UpdateCheckCache.getInstance().put("isfu", downloadInfo.getForceUpdate());
        UpdateCheckCache.getInstance().put("upkg", downloadInfo.getTaskId());
        if (downloadInfo.getPackageName().equals(context.getPackageName())) {
            UpdateCheckCache.getInstance().put("isovs", getVersionCode());
            UpdateCheckCache.getInstance().put("isovsa", getVersionCode());
        } else {
            int versionCode = CommonUtil.getVersionCode(context.getPackageManager(), downloadInfo.getPackageName());
            UpdateCheckCache.getInstance().put("isovs", versionCode);
            ReceiverController.getInstance().registerPackageReceiver(context);
        }
    }

    /**
     * Loads lazily like getVersionCode and fills both fields.
     */
    public synchronized String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            PackageInfo info = CommonUtil.getPackageInfo(context.getPackageManager(), context.getPackageName(), 0);
            if (info != null) {
                versionCode = info.versionCode;
                versionName = info.versionName;
            }
        }
        return versionName;
    }

    public Bitmap getIcon() {
        return icon;
    }

    /**
     * The single place where fresh or replayed update info becomes state; all decisions run under
     * lock.
     */
    private void processDownloadInfo(DownloadInfo info, boolean isNeedConsiderShowTiming) {
        synchronized (lock) {
            if (info == null) {
                Logger.logDebug(TAG, "downloadInfo is null");
                return;
            }
            if (info.getCode() != 0) {
                Logger.logWarn(TAG, "downloadInfo not success=" + info.getCode());
                // For these two codes the running task is stopped, downloaded files are deleted
                // and the failed info replaces downloadInfo. Any other error code leaves state
                // untouched.
                if (info.getCode() == 120001 || info.getCode() == 120002) {
                    // stop the current task and drop its files for these result codes
                    if (downloadTask != null) {
                        downloadTask.setStoppedWithInfo(true, info);
                    }
                    DownloadDirCleaner.clean(context);
                    downloadInfo = info;
                }
                return;
            }
            // A different download URL makes files from the previous info useless, so they are
            // deleted.
            if (downloadInfo != null && !info.getDownloadUrl().equalsIgnoreCase(downloadInfo.getDownloadUrl())) {
                Logger.logDebug(TAG, "downloadInfo deleteDownloadDir for not equals");
                DownloadDirCleaner.clean(context);
            }
            downloadInfo = info;
            // While the update page is open, only the running task is adjusted; popups and prepare
            // downloads are skipped.
            if (userCheckForeground) {
                if (downloadTask != null && downloadTask.isDownloading()) {
                    if (downloadTask.isSameTask(info.getTaskId())) {
                        // Update checklistener (as download is going on background)
                        Logger.logWarn(TAG, "SameTask to update listener");
                        // Runs in the background only when the user did not start the download and
                        // the info's network value is 1.
                        boolean shouldBackground = !downloadByUser && info.getNetwork() == 1;
                        downloadTask.updateTask(shouldBackground, checkListener);
                    } else {
                        Logger.logWarn(TAG, "diff task to stop");
                        downloadTask.setStoppedWithInfo(true, info);
                    }
                }
            } else {
                Logger.logDebug(TAG, "updateDownloadInfo isForeground=" + foreground + " isReady=" + ready);
                Logger.logDebug(TAG, "updateDownloadInfo isNeedConsiderShowTiming=" + isNeedConsiderShowTiming + " showTimingListener=" + showTimingListener);
                // A registered listener takes over the decision whether to show anything, and
                // nothing else happens here; showUpdateByApp lets the host resume it.
                if (showTimingListener != null && isNeedConsiderShowTiming) {
                    Logger.logDebug(TAG, "updateDownloadInfo call app to show");
                    showTimingListener.onShowTiming();
                    return;
                }
                // A forced update ignores the popup quota and the interval, but the app still has
                // to be in the foreground and ready.
                if ((shouldPopup(info) || info.isForceUpdate()) && foreground && ready) {
                    loadIcon(info);
                    openUpdateActivity(info);
                    // The count and the next popup time feed shouldPopup on later calls.
                    UpdateCheckCache.getInstance().incrementPopupCount();
                    long nextPopupTime = UpdateCheckCache.getInstance().nextPopupTime(info);
                    ReceiverController.getInstance().setPopupAlarm(context, nextPopupTime);
                    showPendingOnForeground = false;
                }
                // Enable prepare download
                if (canPrepareDownload(info)) {
                    // The prepare download is evaluated even when a popup was just shown.
                    startDownloadTask(info, isTaskUserInitiated(info));
                }
            }
        }
    }

    /**
     * Try to start download task: if task id changes, re-new downloader
     * @param info DownloadInfo
     * @param userInitiated: whether download is initiated by user
     */
    public void startDownloadTask(final DownloadInfo info, final boolean userInitiated) {
        synchronized (lock) {
            Logger.logDebug(TAG, "download isDownloadByUser=" + downloadByUser);
            // Any pending delayed prepare is superseded by this call.
            getAsyncHandler().removeCallbacks(prepareDownloadTask);
            if (info == null || !info.isValid()) {
                Logger.logWarn(TAG, "downloadInfo is invalid");
                return;
            }
            boolean shouldBackground = !downloadByUser && info.getNetwork() == 1;
            // For the same task id, the existing task gets the new background mode and listener.
            // If it is still running, nothing more is done; otherwise it is started again.
            if (downloadTask != null && downloadTask.isSameTask(info.getTaskId())) {
                downloadTask.updateTask(shouldBackground, checkListener);
                // Continue downloading
                if (downloadTask.isDownloading()) {
                    Logger.logWarn(TAG, "downloading,return");
                    return;
                }
            } else {
                // Re-new download task
                if (downloadTask != null) {
                    // The old task is stopped before it is replaced.
                    downloadTask.setStoppedWithInfo(true, info);
                }
                downloadTask = new DownloadTask(context, info, shouldBackground, checkListener);
            }
            // Download on the executor if the network is connected
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // When offline the download is silently skipped; the connectivity callbacks
                    // resume it later.
                    if (CommonUtil.isNetworkConnected(context)) {
                        try {
                            installPending = false;
                            // startDownload returns a result code that onDownloadResult reports
                            // and acts on.
                            int result = downloadTask.startDownload();
                            onDownloadResult(result, info, userInitiated);
                        } catch (Exception e) {
                            Logger.logException(TAG, e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Marks a popup retry for the next foreground transition and processes the info at once on the
     * executor.
     */
    public void scheduleShowOnForeground() {
        if (downloadInfo != null) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    showPendingOnForeground = true;
                    onDownloadInfoReady(downloadInfo);
                }
            });
        }
    }

    /**
     * Open update activity to show update information
     * @param info update information passed to the activity, may be null
     */
    public synchronized void openUpdateActivity(DownloadInfo info) {
        Intent intent = new Intent(context, UpdateCheckActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (info != null) {
            intent.putExtra("download_info", info);
        }
        context.startActivity(intent);
    }

    /**
     * Request update info and pass the result to the listener
     * @param listener Call back listener
     * @param isCheckForeground: True if the update check is started by the user
     */
    public synchronized void checkUpdate(final ProgressListener listener, final boolean isCheckForeground) {
        Logger.logDebug(TAG, "checkUpdate isCheckForeground=" + isCheckForeground);
        if (userCheckForeground && !isCheckForeground) {
            Logger.logWarn(TAG, "user check activity is foreground,return");
            return;
        }
        if (isCheckForeground) {
            userCheckForeground = isCheckForeground;
            checkListener = listener;
        }
        if (checking) {
            Logger.logWarn(TAG, "checking,return");
            return;
        }
        checking = true;
        // Request update info up on thread
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                DownloadInfo info = null;
                try {
                    info = updateRequester.getUpdateInfo(context, oaid, appId, appKey, channel, extraInfo, getVersionCode(), getVersionName(), getSignature());
                    recordUserInitiated(info, isCheckForeground);
                    ReportManager.getInstance().reportCheck(info, isCheckForeground);
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }
                // verify signature and version of the installed package
                if (info != null && !TextUtils.isEmpty(info.getPackageName()) && !info.getPackageName().equals(context.getPackageName())) {
                    PackageInfo packageInfo = CommonUtil.getPackageInfo(
                            context.getPackageManager(), info.getPackageName(), PackageManager.GET_SIGNATURES);
                    if (packageInfo != null) {
                        String remoteSignature = info.getSignatures();
                        String localSignature = CommonUtil.getSignature(packageInfo);
                        if (!remoteSignature.equals(localSignature)) {
                            if (checkListener != null) {
                                checkListener.onCheckResult(false, info);
                            }
                            // A signature mismatch is reported as download failure "13" and ends
                            // the check without processing the info.
                            ReportManager.getInstance().reportDownload(info, false, 0L, "13", isCheckForeground);
                            checking = false;
                            return;
                        }
                        if (info.getVersionCode() <= packageInfo.versionCode) {
                            if (checkListener != null) {
                                checkListener.onCheckResult(false, info);
                            }
                            // An offered version that is not newer than the installed one is
                            // reported as install failure "2".
                            ReportManager.getInstance().reportInstall(info, false, "2", isCheckForeground);
                            checking = false;
                            return;
                        }
                    }
                }
                loadIcon(info);
                if (checkListener != null) {
                    if (info != null && info.getCode() == 0) {
                        checkListener.onCheckResult(true, info);
                    } else if (info != null && (info.getCode() == 120001 || info.getCode() == 120002)) {
                        checkListener.onCheckResult(false, info);
                    } else {
                        // The request failed or returned another error, so the listener is told
                        // whether previously held info is still valid and receives that info.
                        checkListener.onCheckResult(downloadInfo != null && downloadInfo.isValid(), downloadInfo);
                    }
                }
                // Cleared here and on the early returns above, before processing, so new checks
                // are not blocked while the info is handled.
                checking = false;
                if (info != null) {
                    onDownloadInfoReady(info);
                }
            }
        });
    }

    /**
     * Setter which records update page state
     * @param userCheckForeground
     */
    public void setUserCheckForeground(boolean userCheckForeground) {
        this.userCheckForeground = userCheckForeground;
    }

    /**
     * Null infos and unknown task ids count as not user initiated.
     */
    public boolean isTaskUserInitiated(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }
        return taskUserInitiated.containsKey(downloadInfo.getTaskId()) ? taskUserInitiated.get(downloadInfo.getTaskId()) : false;
    }

    public void reportUpdateClick(String clickId) {
        ReportManager.getInstance().reportAck(downloadInfo, clickId, isTaskUserInitiated(downloadInfo));
    }

    /**
     * show=true marks the download as user driven until installDownloadedApk resets the flag;
     * false keeps the current value.
     */
    public void startDownloadByUser(boolean show) {
        if (show) {
            downloadByUser = show;
        }
        startDownloadTask(downloadInfo, isTaskUserInitiated(downloadInfo));
    }

    /**
     * Task id 0 and false values are ignored. The flag is also persisted as "uict" so register can
     * restore it after a restart; that key holds one flag, not one per task.
     */
    public void recordUserInitiated(DownloadInfo info, boolean userInitiated) {
        if (info != null && info.getTaskId() != 0) {
            if (userInitiated) {
                taskUserInitiated.put(info.getTaskId(), userInitiated);
                UpdateCheckCache.getInstance().put("uict", userInitiated);
            }
        }
    }

    public void setShowTimingListener(ShowTimingListener listener) {
        this.showTimingListener = listener;
    }

    private void onDownloadResult(int result, final DownloadInfo info, boolean userInitiated) {
        Logger.logDebug(TAG, "downloadResult taskid=" + info.getTaskId() + " result=" + result + " isDownloadByUser=" + downloadByUser);
        // Result 10 is ignored entirely: no listener callback and no report.
        if (result == 10) {
            return;
        }
        if (checkListener != null) {
            checkListener.onDownloadResult(result);
        }

        switch (result) {
            case 1 :
                // Result 1 is reported as a successful download, together with the value cached
                // under "dlct".
                ReportManager.getInstance().reportDownload(info, true, UpdateCheckCache.getInstance().getLong("dlct"), "", userInitiated);
                if (downloadByUser) {
                    installPending = true;
                    // In the foreground the installer opens at once. Otherwise UpdateCheckService
                    // is started, and on Android O and later a background start needs
                    // startForegroundService.
                    if (foreground) {
                        Logger.logDebug(TAG, "start package installer");
                        installDownloadedApk();
                    } else {
                        Logger.logDebug(TAG, "startForegroundService");
                        Intent intent = new Intent(context, UpdateCheckService.class);
                        intent.setPackage(context.getPackageName());
                        intent.setAction(context.getPackageName() + ".updatecheck.start.installer");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(intent);
                        } else {
                            context.startService(intent);
                        }
                    }
                }
                break;
            case 11:
                ReportManager.getInstance().reportPing(info, userInitiated);
                break;
            case 12:
                // A connectivity receiver is registered so the download can resume when the
                // network returns.
                ReceiverController.getInstance().registerConnectivityReceiver(context);
                ReportManager.getInstance().reportDownload(info, false, UpdateCheckCache.getInstance().getLong("dlct"), result + "", userInitiated);
                break;
            case 8:
                // Marks the Wi-Fi-only retry in onNetworkConnected, then falls through to the
                // generic failure report.
                networkRetry = true;
                ReceiverController.getInstance().registerConnectivityReceiver(context);
                // fall through
            default:
                ReportManager.getInstance().reportDownload(info, false, UpdateCheckCache.getInstance().getLong("dlct"), result + "", userInitiated);
                break;
        }
    }

    /**
     * A popupTotalTimes of 0 or less means no cap. Example: a total of 3 with 3 popups already
     * counted in "puts" returns false and cancels any pending foreground retry. Otherwise "npt"
     * must have passed.
     */
    private boolean shouldPopup(DownloadInfo info) {
        if (info.getPopupTotalTimes() > 0) {
            if (info.getPopupTotalTimes() <= UpdateCheckCache.getInstance().getInt("puts")) {
                showPendingOnForeground = false;
                Logger.logWarn(TAG, "Popup times use up");
                return false;
            }
        }
        long nextPopupTime = UpdateCheckCache.getInstance().getLong("npt");
        if (nextPopupTime > System.currentTimeMillis()) {
            Logger.logWarn(TAG, "Next popup time not arrive=" + DateUtil.formatTime(nextPopupTime));
            return false;
        }
        return true;
    }

    /**
     * A pending install takes priority over a pending popup; both wait briefly on the executor
     * before acting.
     */
    public void setForeground(boolean isForeground) {
        this.foreground = isForeground;
        Logger.logDebug(TAG, "setForeground isForeground=" + this.foreground);
        if (foreground && installPending) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        Logger.logException(TAG, e);
                    }
                    installDownloadedApk();
                }
            });
        } else if (foreground && showPendingOnForeground) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    if (downloadInfo != null) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Logger.logException(TAG, e);
                        }
                        onDownloadInfoReady(downloadInfo);
                    } else {
                        // The info is gone, so the retry flag is dropped instead of leaving it
                        // set.
                        showPendingOnForeground = false;
                    }
                }
            });
        }
    }

    public void setCheckListener(ProgressListener listener) {
        this.checkListener = listener;
    }

    /**
     * Ignores packages other than the one saved in "iskg". Success or failure is reported once,
     * after which the package receiver is unregistered and all tracking state is cleared.
     */
    public void onInstallResult(String pkgName) {
        DownloadInfo info = buildReportInfo();
        if (info != null && pkgName.equals(info.getPackageName())) {
            boolean userInitiated = UpdateCheckCache.getInstance().getBoolean("isct");
            if (isVersionInstalled(info.getPackageName(), info.getVersionCode())) {
                Logger.logDebug(TAG, "installResult success:" + pkgName);
                ReportManager.getInstance().reportInstall(info, true, "", userInitiated);
                DownloadDirCleaner.clean(context);
            } else {
                Logger.logDebug(TAG, "installResult fail:" + pkgName);
                ReportManager.getInstance().reportInstall(info, false, "", userInitiated);
            }
            ReceiverController.getInstance().unregisterPackageReceiver(context);
            clearReportState();
        }
    }

    /**
     * Requires an exact version code match. Example: target 42 with 43 installed returns false.
     */
    private boolean isVersionInstalled(String packageName, int versionCode) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return CommonUtil.getVersionCode(context.getPackageManager(), packageName) == versionCode;
    }
}
