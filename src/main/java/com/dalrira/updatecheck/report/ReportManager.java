/*
 * Builds analytics events for the update flow and hands each one to a single ReportListener. init
 * fills the shared fields: protocol "4", app version, key, SDK level, channels and user id. send
 * stamps those fields onto every event map, along with the current Wi-Fi state. Each public report
 * method returns at once when no listener is set; otherwise it puts its own keys and calls send.
 * For every event except "osuapup_reg", send also adds the manual/automatic flag and the new
 * version, force flag and task id from the DownloadInfo. Every exception is caught and logged, so
 * reporting never throws to its callers.
 */
package com.dalrira.updatecheck.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dalrira.updatecheck.UpdateCheckController;
import com.dalrira.updatecheck.download.DownloadInfo;
import com.dalrira.updatecheck.listener.ReportListener;
import com.dalrira.updatecheck.util.CommonUtil;
import com.dalrira.updatecheck.util.DateUtil;
import com.dalrira.updatecheck.util.Logger;
import com.dalrira.updatecheck.util.UpdateCheckCache;

import java.util.HashMap;
import java.util.Map;

public class ReportManager {
    private Context context;
    /**
     * Lazy singleton with double-checked locking; volatile makes the fully built instance visible
     * to other threads, though the public constructor still allows separate instances.
     */
    public static volatile ReportManager instance = null;

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Defaults keep every field non-null before init runs, so event values are empty strings
     * rather than null; deviceVersion stays "1.0" because init never changes it.
     */
    public ReportManager() {
        listener = null;
        protocolVersion = "";
        appVersion = "";
        appKey = "";
        systemVersion = "";
        deviceVersion = "1.0";
        channel = "";
        secondaryChannel = "";
        userId = "";
    }

    /**
     * Must run before any report, because send reads context for the Wi-Fi check; synchronized
     * only guards init against itself, since the report methods read these fields without the
     * lock.
     */
    public synchronized void init(Context context, String key, String secondChannel, String uid) {
        this.context = context;
        protocolVersion = "4";
        appVersion = "" + UpdateCheckController.getInstance().getVersionName();
        if (key == null) {
            key = "";
        }
        appKey = key;
        systemVersion = "" + Build.VERSION.SDK_INT;
        if (secondChannel == null) {
            secondChannel = "";
        }
        secondaryChannel = secondChannel;
        if (uid == null) {
            uid = "";
        }
        userId = uid;
        // A non-empty cached "ocn" overrides the channel; otherwise channel copies the secondary
        // channel, e.g. empty "ocn" and secondChannel "abc" send "abc" as both ch and ch2.
        String ocn = UpdateCheckCache.getInstance().getString("ocn");
        if (TextUtils.isEmpty(ocn)) {
            if (secondChannel == null) {
                secondChannel = "";
            }
            channel = secondChannel;
        } else {
            channel = ocn;
        }
    }

    /**
     * Sends "osuapup_sevdms" only when a DownloadInfo is given; a null info sends nothing.
     */
    public void reportPing(DownloadInfo downloadInfo, boolean manual) {
        try {
            if (listener == null) {
                return;
            }
            if (downloadInfo != null) {
                send("osuapup_sevdms", null, downloadInfo, manual);
            }
        } catch (Exception e) {
            Logger.logException("ReportManager", e);
        }
    }

    public void setListener(ReportListener reportListener) {
        listener = reportListener;
    }

    private ReportListener listener;

    /**
     * Fills the caller's map in place, creating one when null; the common keys are put after the
     * caller's keys, so they overwrite any of the same name. Returns false on every path.
     */
    private boolean send(String eventId, Map<String, String> map, DownloadInfo downloadInfo, boolean manual) {
        try {
            if (map == null) {
                map = new HashMap<>();
            }
            map.put("osuupmod_v", protocolVersion);
            map.put("osuupmod_apv", appVersion);
            map.put("osuupmod_key", appKey);
            map.put("osuupmod_sysv", systemVersion);
            map.put("osuupmod_dv", deviceVersion);
            map.put("osuupmod_ch", channel);
            map.put("osuupmod_ch2", secondaryChannel);
            map.put("osuupmod_uid", userId);
            map.put("osuupmod_wifi", CommonUtil.isWifiConnected(context) ? "1" : "0");
            // Registration events carry no download fields; every other event gets "osuupmod_at"
            // as "1" for an automatic run and "0" for a manual one.
            if (!"osuapup_reg".equals(eventId)) {
                map.put("osuupmod_at", manual ? "0" : "1");
                String empty = "";
                if (downloadInfo != null) {
                    map.put("osuupmod_newv", downloadInfo.getVersionName() != null ? downloadInfo.getVersionName() : empty);
                    map.put("osuupmod_force", downloadInfo.isForceUpdate() ? "1" : "0");
                    // A task id of 0 or less is sent as an empty string, e.g. 57 becomes "57" and
                    // 0 becomes "".
                    map.put("osuupmod_msi", downloadInfo.getTaskId() > 0 ? downloadInfo.getTaskId() + empty : empty);
                } else {
                    map.put("osuupmod_newv", empty);
                    map.put("osuupmod_force", empty);
                    map.put("osuupmod_msi", empty);
                }
            }
            // A null listener here throws NullPointerException, which the catch below logs; the
            // public methods check the listener before calling send.
            listener.onEvent(context, eventId, map);
            Logger.logDebug("ReportManager", "report=" + eventId + " " + map.toString());
        } catch (Exception e) {
            Logger.logException("ReportManager", e);
        }
        return false;
    }

    /**
     * Reports registration on the first run, then again whenever the version code differs from the
     * one stored at the last report. First run: "ftr" defaults to true, so it sends de "1" and
     * stores ftr false and ltrv. Later, with ltrv 5 and current 6, it sends de "0" and stores 6;
     * with both at 6 it sends nothing.
     */
    public void reportRegister() {
        try {
            if (listener == null) {
                return;
            }
            int versionCode = UpdateCheckController.getInstance().getVersionCode();
            if (UpdateCheckCache.getInstance().getBoolean("ftr", true)) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("osuupmod_de", "1");
                hashMap.put("osuupmod_fv", "1");
                send("osuapup_reg", hashMap, null, false);
                // The cache is written after send, and send swallows its own failures, so a
                // delivery that threw is still marked as reported.
                UpdateCheckCache.getInstance().put("ftr", false);
                UpdateCheckCache.getInstance().put("ltrv", versionCode);
            } else {
                if (versionCode != UpdateCheckCache.getInstance().getInt("ltrv")) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("osuupmod_de", "0");
                    hashMap.put("osuupmod_fv", "1");
                    send("osuapup_reg", hashMap, null, false);
                    UpdateCheckCache.getInstance().put("ltrv", versionCode);
                }
            }
        } catch (Exception e) {
            Logger.logException("ReportManager", e);
        }
    }

    /**
     * Encodes the check outcome. Code 0 gives new "1" when taskId > 0, else "0", with an empty
     * error. A nonzero code such as 404 gives new "0" and newec "404". A null info gives newec
     * "-1".
     */
    public void reportCheck(DownloadInfo downloadInfo, boolean manual) {
        try {
            if (listener == null) {
                return;
            }
            Map<String, String> hashMap = new HashMap<>();
            if (downloadInfo != null) {
                if (downloadInfo.getCode() == 0) {
                    hashMap.put("osuupmod_new", downloadInfo.getTaskId() > 0 ? "1" : "0");
                    hashMap.put("osuupmod_newec", "");
                } else {
                    hashMap.put("osuupmod_new", "0");
                    hashMap.put("osuupmod_newec", downloadInfo.getCode() + "");
                }
            } else {
                hashMap.put("osuupmod_new", "0");
                hashMap.put("osuupmod_newec", "-1");
            }
            // Hour of day 0–23 in the device's default time zone.
            hashMap.put("osuupmod_newt", DateUtil.getCurrentHour() + "");
            send("osuapup_check", hashMap, downloadInfo, manual);
        } catch (Exception e) {
            Logger.logException("ReportManager", e);
        }
    }

    public void reportAck(DownloadInfo downloadInfo, String ack, boolean manual) {
        try {
            if (listener == null) {
                return;
            }
            Map<String, String> hashMap = new HashMap<>();
            // ack is stored as given, so a null ack stays null in the map passed to the listener.
            hashMap.put("osuupmod_ack", ack);
            hashMap.put("osuupmod_ackt", DateUtil.getCurrentHour() + "");
            send("osuapup_remd", hashMap, downloadInfo, manual);
        } catch (Exception e) {
            Logger.logException("ReportManager", e);
        }
    }

    public void reportDownload(DownloadInfo downloadInfo, boolean success, long duration, String errorCode, boolean manual) {
        try {
            if (listener == null) {
                return;
            }
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("osuupmod_dow", success ? "1" : "0");
            // Sent as the decimal text of the long, in whatever unit callers pass; a null
            // errorCode becomes "" below.
            hashMap.put("osuupmod_dowt", duration + "");
            String code = (errorCode == null ? "" : errorCode);
            hashMap.put("osuupmod_dowec", code);
            send("osuapup_dow", hashMap, downloadInfo, manual);
        } catch (Exception e) {
            Logger.logException("ReportManager", e);
        }
    }

    public void reportInstall(DownloadInfo downloadInfo, boolean success, String errorCode, boolean manual) {
        try {
            if (listener == null) {
                return;
            }
            Map<String, String> hashMap = new HashMap<>();
            // Same encoding as the download event: "1"/"0" for success, and a null error code sent
            // as "".
            hashMap.put("osuupmod_inst", success ? "1" : "0");
            String code = (errorCode == null ? "" : errorCode);
            hashMap.put("osuupmod_instec", code);
            send("osuapup_inst", hashMap, downloadInfo, manual);
        } catch (Exception e) {
            Logger.logException("ReportManager", e);
        }
    }

    public void reportAppStatus(DownloadInfo downloadInfo, boolean appStatus, boolean manual) {
        try {
            if (listener == null) {
                return;
            }
            Map<String, String> hashMap = new HashMap<>();
            // appStatus true is sent as "1", false as "0".
            hashMap.put("osuupmod_apst", appStatus ? "1" : "0");
            send("osuapup_apst", hashMap, downloadInfo, manual);
        } catch (Exception e) {
            Logger.logException("ReportManager", e);
        }
    }

    /**
     * Set by the constructor and init, then read by send for every event.
     */
    private String protocolVersion;
    private String systemVersion;
    private String secondaryChannel;
    private String appKey;
    private String userId;
    private String channel;
    private String appVersion;
    private String deviceVersion;
}
