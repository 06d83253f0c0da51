// Stand-in for com.norrinix.wrapper.AsyncAdRequester (norrinix "Reaper" ad loader, not served): one request of
// a wrapper. Every end that is not an ad becomes a failed response; a request with no answer within
// TIMEOUT_MS fails as timed out, and later answers are only logged.
package com.norrinix.wrapper;

import android.util.Log;

import com.norrinix.common.HandlerUtils;
import com.norrinix.loader.policy.AdRequestPolicy;

public abstract class AsyncAdRequester {
    static final long TIMEOUT_MS = 5000;
    private static final String TAG = "AsyncAdRequester";

    protected final AdRequest adRequest;
    protected final AdRequestListener requestListener;
    protected volatile boolean isHasAdResponse;
    private volatile boolean timedOut;

    public AsyncAdRequester(AdRequest adRequest, AdRequestListener requestListener) {
        this.adRequest = adRequest;
        this.requestListener = requestListener;
    }

    protected abstract void doRequest();

    void start() {
        HandlerUtils.postDelayed(() -> {
            if (!isHasAdResponse) {
                timedOut = true;
                onAdLoadFailedCallback(-1, "timeout");
            }
        }, TIMEOUT_MS);
        doRequest();
    }

    public boolean isTimeOut() {
        return timedOut;
    }

    protected void onAdFailedAfterTimeout() {
        Log.d(TAG, "failed after timeout: " + adRequest.getCodeId());
    }

    protected void onAdLoadedAfterTimeout() {
        Log.d(TAG, "loaded after timeout: " + adRequest.getCodeId());
    }

    protected void onAdLoadFailedCallback(int code, String msg) {
        requestListener.onResponse(adRequest.getAdRequestCallback().setSucceed(false).setError(code, msg).build());
    }

    protected void onAdEmpty() {
        onAdLoadFailedCallback(-1, "no ad");
    }

    protected void onRequestCanceled() {
        onAdLoadFailedCallback(-1, "canceled");
    }

    protected void onPolicyNotFound(String policyName) {
        onAdLoadFailedCallback(-1, "policy not found: " + policyName);
    }

    protected void onPolicyTypeMismatch(AdRequestPolicy policy) {
        onAdLoadFailedCallback(-1, "policy type mismatch: " + policy.getTypeName());
    }

    protected void onAdTypeNotSupported() {
        onAdLoadFailedCallback(-1, "ad type not supported: " + adRequest.getAdsAdvType());
    }
}
