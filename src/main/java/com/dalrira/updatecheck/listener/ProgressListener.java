package com.dalrira.updatecheck.listener;

import com.dalrira.updatecheck.download.DownloadInfo;

/**
 * Receives the result of a check and the progress and result of a download. The controller calls
 * onCheckResult/onDownloadResult, which hand on to onResult/onStateChanged.
 */
public interface ProgressListener {

    void onResult(boolean success, DownloadInfo info);

    void onProgress(int progress);

    void onFinished();

    void onStateChanged(int state);

    default void onCheckResult(boolean success, DownloadInfo info) {
        onResult(success, info);
    }

    default void onDownloadResult(int result) {
        onStateChanged(result);
    }
}
