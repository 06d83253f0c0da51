/*
 * Callback that receives results with cache and completion flags, and errors with a toast flag.
 */
package com.syvotia.base.notifier;

/**
 * 有状态返回的监听者
 */
public interface StatefulListener<T> extends Listener {
    void onSuccess(StatefulNotifier notifier, T result, boolean fromCache, boolean finalCallback);

    void onError(StatefulNotifier notifier, String msg, boolean showErrorToast);
}
