package com.syvotia.wifi.mvp;

/**
 * mBasePresenter 关联mView
 *
 */
public interface BaseView<T> {

    /**
     * T is the presenter type this view is bound to.
     */
    void setPresenter(T presenter);
}
