// Stand-in for com.norrinix.loader.adspace.ReaperSplashAdSpace (norrinix "Reaper" ad loader, not served).
package com.norrinix.loader.adspace;

public class ReaperSplashAdSpace extends ReaperAdSpace {
    int adViewWidth, adViewHeight, skipTime;

    public ReaperSplashAdSpace(String adPosId) {
        super(adPosId);
    }

    public void setAdViewWidth(int width) {
        adViewWidth = width;
    }

    public void setAdViewHeight(int height) {
        adViewHeight = height;
    }

    public void setSkipTime(int seconds) {
        skipTime = seconds;
    }
}
