// Stand-in for com.norrinix.loader.policy.NativePolicy (norrinix "Reaper" ad loader, not served).
package com.norrinix.loader.policy;

import com.norrinix.loader.listener.NativeAdListener;

public class NativePolicy extends AdRequestPolicy {
    private final NativeAdListener listener;

    public NativePolicy(NativeAdListener listener) {
        super(3, "POLICY_NATIVE");
        this.listener = listener;
    }

    public NativeAdListener getListener() {
        return listener;
    }
}
