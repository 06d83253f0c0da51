// Stand-in for com.norrinix.wrapper.DownloadCallback (norrinix "Reaper" ad loader, not served).
package com.norrinix.wrapper;

import com.norrinix.ad.AdInfo;

public interface DownloadCallback {
    void onDownloadStart(AdInfo adInfo);

    void onDownloadProgress(AdInfo adInfo, int progress);

    void onDownloadComplete(String uuid, String path);

    void onInstalled(AdInfo adInfo);

    void onDownloadFailed(String uuid, Throwable error);
}
