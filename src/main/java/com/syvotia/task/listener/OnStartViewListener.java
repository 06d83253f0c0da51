package com.syvotia.task.listener;

/**
 * 启动其他界面的接口
 */
public interface OnStartViewListener {

    /**
     * 启动界面
     */
    void onStartView();
}
