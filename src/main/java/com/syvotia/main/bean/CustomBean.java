package com.syvotia.main.bean;

/**
 * One guide banner page: the image it shows.
 */
public class CustomBean {
    private int imageRes;

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
