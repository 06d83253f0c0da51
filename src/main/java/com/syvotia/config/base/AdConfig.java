package com.syvotia.config.base;

import java.io.Serializable;

/**
 * Maps an ad slot of the app (e.g. "0_openapp_adv_401") to the ad SDK's position id; interval in seconds.
 */
public class AdConfig implements Serializable {
    private String modulePosId;
    private String advPositionId;
    private int interval;

    public String getModulePosId() {
        return modulePosId;
    }

    public String getAdvPositionId() {
        return advPositionId;
    }

    public int getInterval() {
        return interval;
    }
}
