/*
 * Top of a nested data tree: it holds a list of AdConfigs and a list of TaskCards, each card
 * holding its own Tasks, plus several int values and one long. Every field is a plain private
 * value with a getter and setter and no checks. Unset ints read 0, updatedAt reads 0L and both
 * lists read null until set.
 */
package com.syvotia.task.welfaretask.bean;

import java.util.ArrayList;

public class TaskRootBean {

    private int cd;
    /**
     * The only long field, so values past the int range are kept whole.
     */
    private long updatedAt;
    private int taskStrategyId;
    private int coin;
    private int indate;
    private int remainCd;
    private int moduleStrategyId;
    /**
     * Both list fields are returned by reference and may be null, so check before iterating.
     */
    private ArrayList<AdConfigs> adConfigs;
    private ArrayList<TaskCards> taskCards;

    public ArrayList<AdConfigs> getAdConfigs() {
        return adConfigs;
    }

    public int getCd() {
        return cd;
    }

    public int getCoin() {
        return coin;
    }

    public int getIndate() {
        return indate;
    }

    public int getModuleStrategyId() {
        return moduleStrategyId;
    }

    public int getRemainCd() {
        return remainCd;
    }

    public ArrayList<TaskCards> getTaskCards() {
        return taskCards;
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

    public void setCd(int cd) {
        this.cd = cd;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setIndate(int indate) {
        this.indate = indate;
    }

    public void setModuleStrategyId(int moduleStrategyId) {
        this.moduleStrategyId = moduleStrategyId;
    }

    public void setRemainCd(int remainCd) {
        this.remainCd = remainCd;
    }

    public void setTaskCards(ArrayList<TaskCards> taskCards) {
        this.taskCards = taskCards;
    }

    public void setTaskStrategyId(int taskStrategyId) {
        this.taskStrategyId = taskStrategyId;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
