// Stand-in for com.norrinix.wrapper.RequestSDKWrapper (norrinix "Reaper" ad loader, not served): the base of the
// loader's SDK wrappers. The loader creates a wrapper from its Context, init()s it, and hands it requests.
package com.norrinix.wrapper;

import android.content.Context;

import com.norrinix.ad.AdInfo;

import java.util.Map;

public abstract class RequestSDKWrapper {
    protected Context context;

    public RequestSDKWrapper(Context context) {
        this.context = context;
    }

    protected abstract AsyncAdRequester createRequester(AdRequest request, AdRequestListener listener);

    public abstract String getSdkName();

    public abstract String getVersion();

    public abstract boolean isBidding();

    public abstract boolean isDirectAd();

    public abstract void setDownloadCallback(DownloadCallback callback);

    public abstract void init(Map<String, Object> params);

    public abstract void requestAd(AdInfo adInfo, RequestCallback callback) throws Exception;

    public abstract void requestExtra(AdInfo adInfo, RequestCallback callback) throws Exception;

    public abstract AdViewResult createAdView(int width, AdInfo adInfo) throws Exception;

    /** Serves one loader request through this SDK. */
    public void request(AdRequest request, AdRequestListener listener) {
        createRequester(request, listener).start();
    }
}
