package com.syvotia.activate;

/**
 * Answer of the tracking server: code 0 means the report was taken.
 */
public class Result {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Result{code=" + code + ", msg=" + msg + '}';
    }
}
