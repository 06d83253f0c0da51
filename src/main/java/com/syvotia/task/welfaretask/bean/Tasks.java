/*
 * Holder for a single task entry inside a TaskCards list: four strings for display text and eight
 * int values, each read and written through a plain getter and setter. No value is checked or
 * derived, so callers get back exactly what was set, with 0 for unset ints and null for unset
 * strings.
 */
package com.syvotia.task.welfaretask.bean;

public class Tasks {

    private String buttonTitle;
    private int coin;
    private int limits;
    private String mainTitle;
    private int moduleId;
    /**
     * progress and limits sit side by side with no check that one stays within the other, so a
     * progress above limits is kept as given.
     */
    private int progress;
    private int rewardType;
    /**
     * status and rewardType are raw ints with no named constants here, so code that compares them
     * must agree with the code that sets them.
     */
    private int status;
    private String subTitle;
    private int taskId;
    private int taskTypeId;
    private int unit;

    public String getButtonTitle() {
        return buttonTitle;
    }

    public int getCoin() {
        return coin;
    }

    public int getLimits() {
        return limits;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getProgress() {
        return progress;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getTaskTypeId() {
        return taskTypeId;
    }

    public int getUnit() {
        return unit;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setLimits(int limits) {
        this.limits = limits;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTaskTypeId(int taskTypeId) {
        this.taskTypeId = taskTypeId;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
