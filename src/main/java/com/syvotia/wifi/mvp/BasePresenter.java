package com.syvotia.wifi.mvp;

/**
 * Interface for mBasePresenter implementations.
 */
public interface BasePresenter {

    void start();
}
