/*
 * Mutable holder for one sign-in payload: counters, strategy ids, a timestamp and two lists.
 * TaskUtil.forceRefreshSignList passes the same instance unchanged to every sign listener, so any
 * change one listener makes is visible to the others.
 */
package com.syvotia.task.sign.bean;

import com.syvotia.task.welfaretask.bean.AdConfigs;

import java.util.ArrayList;

public class SignRootBean {

    /**
     * Null until setAdConfigs is called; no empty list is created by default.
     */
    private ArrayList<AdConfigs> adConfigs;
    private int days;
    private int indate;
    private int signDays;
    private int moduleStrategyId;
    private int taskStrategyId;
    private int nextCoin;
    private long updatedAt;
    /**
     * Also null until set. The getter returns this same list object, not a copy, so a caller that
     * edits it changes this bean.
     */
    private ArrayList<SignTasks> signTasks;

    /**
     * Returns the stored reference itself, or null if the list was never set.
     */
    public ArrayList<AdConfigs> getAdConfigs() {
        return adConfigs;
    }

    public int getDays() {
        return days;
    }

    public int getIndate() {
        return indate;
    }

    public int getModuleStrategyId() {
        return moduleStrategyId;
    }

    public int getNextCoin() {
        return nextCoin;
    }

    public int getSignDays() {
        return signDays;
    }

    public ArrayList<SignTasks> getSignTasks() {
        return signTasks;
    }

    public int getTaskStrategyId() {
        return taskStrategyId;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setAdConfigs(ArrayList<AdConfigs> adConfigs) {
        this.adConfigs = adConfigs;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setIndate(int indate) {
        this.indate = indate;
    }

    public void setModuleStrategyId(int moduleStrategyId) {
        this.moduleStrategyId = moduleStrategyId;
    }

    public void setNextCoin(int nextCoin) {
        this.nextCoin = nextCoin;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public void setSignTasks(ArrayList<SignTasks> signTasks) {
        this.signTasks = signTasks;
    }

    public void setTaskStrategyId(int taskStrategyId) {
        this.taskStrategyId = taskStrategyId;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
