/*
 * Delivers successes and error messages to each registered SimpleListener on the main thread;
 * listeners of other types are skipped.
 */
package com.syvotia.base.notifier;

import java.lang.ref.WeakReference;

/**
 * 业务无明确异常类型区分的简单返回观察者模式
 */
public abstract class SimpleNotifier<T> extends Notifier<T> {
    /**
     * Both cached and freshly fetched data from load arrive here and reach onSuccess alike.
     */
    @Override
    protected void onResult(T data) {
        notifySuccess(data);
    }

    public void notifySuccess(final T data) {
        synchronized (this) {
            // Zero delay still defers delivery to a later main-looper turn, even on the main
            // thread; the null check covers a reference cleared between the type check and the
            // cast.
            handler.postDelayed(() -> {
                for (WeakReference<Listener> l : listeners) {
                    if (l.get() instanceof SimpleListener) {
                        SimpleListener<T> listener = (SimpleListener<T>) l.get();
                        if (listener != null) {
                            listener.onSuccess(this, data);
                        }
                    }
                }
            }, 0);
        }
    }

    protected void notifyError(final String msg) {
        synchronized (this) {
            handler.postDelayed(() -> {
                for (WeakReference<Listener> l : listeners) {
                    if (l.get() instanceof SimpleListener) {
                        SimpleListener<T> listener = (SimpleListener<T>) l.get();
                        if (listener != null) {
                            listener.onError(this, msg);
                        }
                    }
                }
            }, 0);
        }
    }
}
