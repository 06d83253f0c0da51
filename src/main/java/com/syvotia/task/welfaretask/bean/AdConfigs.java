/*
 * Plain mutable holder for one int id, one String id and an int rate. Every value goes in and out
 * through getters and setters with no checks.
 */
package com.syvotia.task.welfaretask.bean;

public class AdConfigs {

    private int advPositionId;
    private String modulePosId;
    private int rate;

    public int getAdvPositionId() {
        return advPositionId;
    }

    public String getModulePosId() {
        return modulePosId;
    }

    public int getRate() {
        return rate;
    }

    public void setAdvPositionId(int advPositionId) {
        this.advPositionId = advPositionId;
    }

    public void setModulePosId(String modulePosId) {
        this.modulePosId = modulePosId;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
