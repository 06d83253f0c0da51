/*
 * Plain mutable holder for one account's coin counters, withdrawal figures, exchange rate,
 * nickname and header image, read and written through paired getters and setters. Setters store
 * values as given with no range or null checks, so negative counts or null strings pass straight
 * through; until set, the int fields read 0 and the String fields read null.
 */
package com.syvotia.task.account;

public class RootAccountBean {
    /**
     * Identifier with no uniqueness or validity check; 0 means it was never set or was set to 0.
     */
    private int accountId;
    private int coinRemain;
    private int coinToday;
    private int coinTotal;
    private int coinWithdraw;
    /**
     * Kept as an int, so any rate carried here has no fractional part.
     */
    private int exRate;
    private String headerImg;
    private int moneyWithdraw;
    private String nickName;

    public int getAccountId() {
        return this.accountId;
    }

    public int getCoinRemain() {
        return this.coinRemain;
    }

    public int getCoinToday() {
        return this.coinToday;
    }

    public int getCoinTotal() {
        return this.coinTotal;
    }

    public int getCoinWithdraw() {
        return this.coinWithdraw;
    }

    public int getExRate() {
        return this.exRate;
    }

    public String getHeaderImg() {
        return this.headerImg;
    }

    public int getMoneyWithdraw() {
        return this.moneyWithdraw;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setCoinRemain(int coinRemain) {
        this.coinRemain = coinRemain;
    }

    public void setCoinToday(int coinToday) {
        this.coinToday = coinToday;
    }

    public void setCoinTotal(int coinTotal) {
        this.coinTotal = coinTotal;
    }

    public void setCoinWithdraw(int coinWithdraw) {
        this.coinWithdraw = coinWithdraw;
    }

    public void setExRate(int exRate) {
        this.exRate = exRate;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public void setMoneyWithdraw(int moneyWithdraw) {
        this.moneyWithdraw = moneyWithdraw;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
