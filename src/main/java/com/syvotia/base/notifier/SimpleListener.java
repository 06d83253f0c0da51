/*
 * Callback for notifiers that report either data or a plain error message.
 */
package com.syvotia.base.notifier;

/**
 * 业务无明确异常类型区分的简单返回监听者
 */
public interface SimpleListener<T> extends Listener {

    void onSuccess(SimpleNotifier notifier, T data);

    void onError(SimpleNotifier notifier, String msg);
}
