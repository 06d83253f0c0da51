// Stand-in for com.norrinix.loader.policy.SupperPolicy (norrinix "Reaper" ad loader, not served): several
// policies in one request; getRequestPolicy(type) picks the one of a type, or null.
package com.norrinix.loader.policy;

public class SupperPolicy extends AdRequestPolicy {
    private final AdRequestPolicy[] policies;

    public SupperPolicy(AdRequestPolicy... policies) {
        super(6, "POLICY_SUPPER");
        this.policies = policies;
    }

    public AdRequestPolicy getRequestPolicy(int type) {
        for (AdRequestPolicy policy : policies) {
            if (policy.getType() == type) {
                return policy;
            }
        }
        return null;
    }
}
