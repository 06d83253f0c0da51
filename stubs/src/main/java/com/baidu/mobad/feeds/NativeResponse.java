// Stand-in for com.baidu.mobad.feeds.NativeResponse (Baidu mobads SDK, not served), with the obfuscated names
// BaiduSDKWrapper calls: a(Context) is-available, a(View, a_2) register-for-interaction, k() package,
// r()/h() image width/height, j() image urls; a_2 is the interaction listener.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface NativeResponse {
    interface a_2 {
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

    boolean a(Context context);

    void a(View view, a_2 listener);

    String k();

    int r();

    int h();

    List<String> j();
}
