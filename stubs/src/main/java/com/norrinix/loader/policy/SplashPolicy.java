// Stand-in for com.norrinix.loader.policy.SplashPolicy (norrinix "Reaper" ad loader, not served). The activity
// is held weakly: once it is gone, getActivity() is null.
package com.norrinix.loader.policy;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrinix.loader.listener.SplashAdListener;

import java.lang.ref.WeakReference;

public class SplashPolicy extends AdRequestPolicy {
    private final WeakReference<Activity> activity;
    private final ViewGroup adContainer;
    private final SplashAdListener listener;

    public SplashPolicy(Activity activity, ViewGroup adContainer, SplashAdListener listener) {
        super(2, "POLICY_SPLASH");
        this.activity = new WeakReference<>(activity);
        this.adContainer = adContainer;
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity.get();
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public SplashAdListener getListener() {
        return listener;
    }
}
