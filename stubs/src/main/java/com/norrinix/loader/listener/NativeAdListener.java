// Stand-in for com.norrinix.loader.listener.NativeAdListener (norrinix "Reaper" ad loader, not served).
package com.norrinix.loader.listener;

public interface NativeAdListener {
    void onNativeAdClick(SimpleNativeAdCallBack ad);

    void onNativeAdShow(SimpleNativeAdCallBack ad);
}
