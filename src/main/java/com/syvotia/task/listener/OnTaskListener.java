package com.syvotia.task.listener;

import com.syvotia.task.account.RootAccountBean;
import com.syvotia.task.welfaretask.bean.TaskRootBean;

/**
 * 请求任务数据结果
 */
public interface OnTaskListener {
    /**
     * @param success 是否获取成功
     */
    void onLoadTask(boolean success, boolean isReady, TaskRootBean root);

    /**
     * @param success 是否获取成功
     */
    void onLoadAccount(boolean success, RootAccountBean root);
}
