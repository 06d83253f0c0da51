/*
 * Describes one update task: the package and its signatures, the download URL and local file path,
 * the expected MD5, and the text, posters and popup timing to show. It is a plain serializable
 * bean filled through setters; DownloadTask reads the task id, URL, file path and MD5 from it.
 * isValid decides whether a record has the minimum fields to act on. Some int fields are coded
 * flags read only through isSingleType and isForceUpdate.
 */
package com.dalrira.updatecheck.download;

import android.text.TextUtils;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
    /**
     * Carried with the record and printed by toString; no method here acts on its value.
     */
    private int code;
    /**
     * isValid requires this to be above zero, and DownloadTask rejects a record whose id is 0.
     */
    private long taskId;
    private String packageName;
    private String signatures;
    private String appName;
    private String downloadUrl;
    private String title;
    private String updateContent;
    private String posters;
    private String versionName;
    private String filePath;
    private long fileSize;
    /**
     * Stored and returned as is; nothing here interprets its values.
     */
    private int network;
    private int versionCode;
    private int windowStyle;
    private int singleType;
    private int forceUpdate;
    /**
     * toString prints this under the label prepareDownloadDelayTime, not its field name.
     */
    private int prepareDelayTime;
    private int popupTotalTimes;
    private int popupInterval;
    private String msg;
    private int requestInterval;
    /**
     * DownloadTask skips the digest check when this is null or empty.
     */
    private String fileMD5;

    /**
     * Lists most fields for logging; title and singleType are left out.
     */
    @Override
    public String toString() {
        return "DownloadInfo{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", requestInterval=" + requestInterval +
                ", taskId=" + taskId +
                ", packageName='" + packageName + '\'' +
                ", signatures='" + signatures + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", fileMD5='" + fileMD5 + '\'' +
                ", network=" + network +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", appName='" + appName + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", fileSize=" + fileSize +
                ", updateContent='" + updateContent + '\'' +
                ", windowStyle=" + windowStyle +
                ", posters='" + posters + '\'' +
                ", prepareDownloadDelayTime=" + prepareDelayTime +
                ", popupTotalTimes=" + popupTotalTimes +
                ", popupInterval=" + popupInterval +
                ", filePath='" + filePath + '\'' +
                '}';
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setPopupInterval(int popupInterval) {
        this.popupInterval = popupInterval;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getNetwork() {
        return network;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    /**
     * Only the value 1 counts, so 0, 2 or any other value reads as false.
     */
    public boolean isSingleType(){
        return 1 == singleType;
    }

    /**
     * Only the value 2 counts as forced, so setForceUpdate(1) still leaves this false.
     */
    public boolean isForceUpdate(){
        return 2 == forceUpdate;
    }

    /**
     * Needs package name, signatures, URL and version name non-empty (TextUtils.isEmpty treats
     * null and "" alike), plus positive versionCode and taskId. appName, title, filePath and
     * fileMD5 are not required, so a valid record can still lack a file path.
     */
    public boolean isValid() {
        return  !TextUtils.isEmpty(packageName)
                &&!TextUtils.isEmpty(signatures)
                &&!TextUtils.isEmpty(downloadUrl)
                && !TextUtils.isEmpty(versionName)
                && versionCode > 0
                && taskId > 0;

    }

    public int getCode() {
        return code;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Null until setFilePath is called, since isValid does not require it.
     */
    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getPopupInterval() {
        return popupInterval;
    }

    public int getWindowStyle() {
        return windowStyle;
    }

    public int getPopupTotalTimes() {
        return popupTotalTimes;
    }

    public String getPosters() {
        return posters;
    }

    public int getPrepareDelayTime() {
        return prepareDelayTime;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    public String getSignatures() {
        return signatures;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getTitle() {
        return title;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPosters(String posters) {
        this.posters = posters;
    }

    public void setSignatures(String signatures) {
        this.signatures = signatures;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setWindowStyle(int windowStyle) {
        this.windowStyle = windowStyle;
    }

    public void setPopupTotalTimes(int popupTotalTimes) {
        this.popupTotalTimes = popupTotalTimes;
    }

    public void setPrepareDelayTime(int prepareDelayTime) {
        this.prepareDelayTime = prepareDelayTime;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setSingleType(int singleType) {
        this.singleType = singleType;
    }

    public void setRequestInterval(int requestInterval) {
        this.requestInterval = requestInterval;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
