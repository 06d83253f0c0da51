// Stand-in for com.norrinix.loader.listener.SplashAdListener (norrinix "Reaper" ad loader, not served).
package com.norrinix.loader.listener;

public interface SplashAdListener {
    void onSplashAdPresent();

    void onSplashAdShow();

    void onSplashAdDismiss();

    void onSplashAdClick();
}
