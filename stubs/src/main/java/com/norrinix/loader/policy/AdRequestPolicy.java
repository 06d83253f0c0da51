// Stand-in for com.norrinix.loader.policy.AdRequestPolicy (norrinix "Reaper" ad loader, not served): what kind
// of ad a request is for (2 splash, 3 native, 5 reward video, 6 several) and the app's listener for it.
package com.norrinix.loader.policy;

public abstract class AdRequestPolicy {
    private final int type;
    private final String typeName;

    protected AdRequestPolicy(int type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }
}
