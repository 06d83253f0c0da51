// Stand-in for com.norrinix.loader.adspace.ReaperAdSpace (norrinix "Reaper" ad loader, not served): an ad position.
package com.norrinix.loader.adspace;

public class ReaperAdSpace {
    private final String adPosId;

    public ReaperAdSpace(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getAdPosId() {
        return adPosId;
    }
}
