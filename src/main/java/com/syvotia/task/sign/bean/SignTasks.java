/*
 * Mutable holder of four ints describing one entry of the signTasks list in SignRootBean.
 */
package com.syvotia.task.sign.bean;

public class SignTasks {

    private int coin;
    private int incentiveCoin;
    /**
     * isSignDay is an int, not a boolean, and nothing here limits which values it may take.
     */
    private int isSignDay;
    private int progress;

    public int getCoin() {
        return coin;
    }

    public int getIncentiveCoin() {
        return incentiveCoin;
    }

    public int getIsSignDay() {
        return isSignDay;
    }

    public int getProgress() {
        return progress;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setIncentiveCoin(int incentiveCoin) {
        this.incentiveCoin = incentiveCoin;
    }

    public void setIsSignDay(int isSignDay) {
        this.isSignDay = isSignDay;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
