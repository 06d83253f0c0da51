// Stand-in for com.baidu.mobads.SplashLpCloseListener (Baidu mobads SDK, not served).
package com.baidu.mobads;

public interface SplashLpCloseListener {
    void onAdPresent();

    void onLpClosed();

    void onAdDismissed();

    void onAdClick();

    void onAdFailed(String reason);

    void onADLoaded();
}
