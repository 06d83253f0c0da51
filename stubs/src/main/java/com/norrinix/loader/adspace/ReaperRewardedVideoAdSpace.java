// Stand-in for com.norrinix.loader.adspace.ReaperRewardedVideoAdSpace (norrinix "Reaper" ad loader, not served).
package com.norrinix.loader.adspace;

public class ReaperRewardedVideoAdSpace extends ReaperAdSpace {
    int orientation;

    public ReaperRewardedVideoAdSpace(String adPosId) {
        super(adPosId);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
