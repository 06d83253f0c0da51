/*
 * Mutable holder of three ints; TaskUtil.forceRefreshCoin passes it to coin listeners and then
 * stores its coinRemain and coinToday through CommonConfiguration.
 */
package com.syvotia.task.sign.bean;

public class SignResult {

    private int coinRemain;
    private int coinToday;
    private int exRate;

    public int getCoinRemain() {
        return coinRemain;
    }

    public int getCoinToday() {
        return coinToday;
    }

    public int getExRate() {
        return exRate;
    }

    public void setCoinRemain(int coinRemain) {
        this.coinRemain = coinRemain;
    }

    public void setCoinToday(int coinToday) {
        this.coinToday = coinToday;
    }

    public void setExRate(int exRate) {
        this.exRate = exRate;
    }
}
