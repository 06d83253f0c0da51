/*
 * Delivers results and errors to registered StatefulListener instances on the main thread. It adds
 * flags telling the page whether data came from cache, whether more callbacks follow, and whether
 * an error toast should show.
 */
package com.syvotia.base.notifier;

import java.lang.ref.WeakReference;

/**
 * 有状态返回的观察者模式，
 * 结果回调附带是否来自缓存及是否为最终回调，错误回调附带是否提示
 */
public abstract class StatefulNotifier<T> extends Notifier<T> {
    protected String message = "";
    protected boolean showErrorToast = true;
    protected boolean loading = false;

    @Override
    protected void onResult(T t){
        // load sends cached and fetched data through here alike, each marked fromCache false and
        // finalCallback true; other flags need a direct notifyResult call.
        notifyResult(t, false, true);
    }

    public void notifyResult(final T result, final boolean fromCache, boolean finalCallback) {
        synchronized (this) {
            handler.postDelayed(() -> {
                for (WeakReference<Listener> l : listeners) {
                    if (l.get() instanceof StatefulListener) {
                        StatefulListener<T> listener = (StatefulListener<T>) l.get();
                        if (listener != null) {
                            listener.onSuccess(this, result, fromCache, finalCallback);
                        }
                    }
                }
            }, 0);
        }
    }

    public void notifyError(final String msg, boolean loadFinish) {
        synchronized (this) {
            handler.postDelayed(() -> {
                for (WeakReference<Listener> l : listeners) {
                    if (l.get() instanceof StatefulListener) {
                        StatefulListener<T> listener = (StatefulListener<T>) l.get();
                        if (listener != null) {
                            // showErrorToast is read when the posted task runs, not when
                            // notifyError was called.
                            listener.onError(this, msg, showErrorToast);
                        }
                    }
                }
            }, 0);
        }
    }
}
