/*
 * Mutable holder for one card: a title, two int values and a list of Tasks entries. TaskRootBean
 * keeps a list of these cards.
 */
package com.syvotia.task.welfaretask.bean;

import java.util.ArrayList;

public class TaskCards {

    private String cardTitle;
    private int cardType;
    private int remainDays;
    /**
     * The getter and setter pass the same list reference through, so a caller that edits the
     * returned list changes this card; it stays null until set.
     */
    private ArrayList<Tasks> tasks;

    public String getCardTitle() {
        return cardTitle;
    }

    public int getCardType() {
        return cardType;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public ArrayList<Tasks> getTasks() {
        return tasks;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public void setTasks(ArrayList<Tasks> tasks) {
        this.tasks = tasks;
    }
}
