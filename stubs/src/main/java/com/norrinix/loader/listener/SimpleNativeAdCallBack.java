// Stand-in for com.norrinix.loader.listener.SimpleNativeAdCallBack (norrinix "Reaper" ad loader, not served): a
// loaded native ad as an SDK wrapper serves it.
package com.norrinix.loader.listener;

import android.content.Context;
import android.view.View;

import com.norrinix.ad.AdInfo;
import com.norrinix.loader.NativeViewBinder;

public abstract class SimpleNativeAdCallBack {
    protected boolean isAdShown;
    protected AdInfo adInfo;
    private boolean destroyed;

    public abstract boolean isNativeAdLoaded();

    protected abstract void releaseAd();

    public abstract void resumeVideo();

    public abstract View renderAdView(Context context, NativeViewBinder binder, NativeAdRenderListener renderListener);

    public void registerAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
        adInfo.callBack = this;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        releaseAd();
    }
}
