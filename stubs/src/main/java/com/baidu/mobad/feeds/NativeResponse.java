// Stand-in for com.baidu.mobad.feeds.NativeResponse (Baidu mobads SDK, not served): the feed ad's data, with its
// AdInteractionListener.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface NativeResponse {
    interface AdInteractionListener {
        void onADExposed();

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getAdLogoUrl();

    String getBaiduLogoUrl();

    String getBrandName();

    long getAppSize();

    boolean isDownloadApp();

    String getImageUrl();

    void handleClick(View view);

    int getDownloadStatus();

    boolean isAdAvailable(Context context);

    void registerViewForInteraction(View view, AdInteractionListener listener);

    String getAppPackage();

    int getMainPicWidth();

    int getMainPicHeight();

    List<String> getMultiPicUrls();
}
