// Stand-in for com.norrinix.loader.policy.RewardeVideoPolicy (norrinix "Reaper" ad loader, not served).
package com.norrinix.loader.policy;

import com.norrinix.loader.listener.RewardedVideoAdListener;

public class RewardeVideoPolicy extends AdRequestPolicy {
    private final RewardedVideoAdListener listener;

    public RewardeVideoPolicy(RewardedVideoAdListener listener) {
        super(5, "POLICY_REWARD_VIDEO");
        this.listener = listener;
    }

    public RewardedVideoAdListener getListener() {
        return listener;
    }
}
