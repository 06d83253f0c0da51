/*
 * Callbacks reporting a download's integer progress, resulting file, or failure exception.
 */
package com.syvotia.task.listener;

import java.io.File;

/**
 * 封装下载结果
 */
public interface OnDownloadListener {
    void onDownloadSuccess(File file);

    void onDownloading(int progress);

    void onDownloadFailed(Exception e);
}
