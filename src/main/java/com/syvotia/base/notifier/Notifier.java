/*
 * Base for loaders that fetch data in the background and fan the results out to registered pages.
 * Listeners are held weakly in a concurrent deque, so a page that is garbage collected drops out
 * without calling removeListener. Subclasses post results through the main-thread handler. load
 * may first replay cached JSON before fetching, and Rx subscriptions made while fetching can be
 * tracked so they are cancelled together.
 */
package com.syvotia.base.notifier;

import android.os.Handler;
import android.os.Looper;

import com.syvotia.base.storage.KeyValueStore;
import com.syvotia.base.util.JsonUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * 后台结果反馈观察者模式
 *
 * 页面通过 addListener 注册、removeListener 解除注册，
 * 监听者以弱引用保存，结果在主线程分发。
 */
public abstract class Notifier<T> {
    // mainLooper Handler
    protected Handler handler = new Handler(Looper.getMainLooper());

    protected CompositeDisposable disposables;
    /**
     * Collected listener references are enqueued here and purged on the next addListener.
     */
    protected ReferenceQueue<Listener> referenceQueue = new ReferenceQueue<>();
    protected ConcurrentLinkedDeque<WeakReference<Listener>> listeners = new ConcurrentLinkedDeque<>();

    /**
     * 实现后进行数据的拉取
     */
    protected abstract void fetchData();

    // 数据返回
    protected abstract void onResult(T data);

    protected String getCacheKey() {
        return null;
    }

    protected Type getType() {
        return null;
    }

    protected boolean shouldFetchAfterCache() {
        return true;
    }

    public void addListener(Listener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            // 先清理已被回收的监听者
            Reference<? extends Listener> ref;
            // Purging first keeps the deque from filling with dead entries across repeated
            // registrations.
            while ((ref = referenceQueue.poll()) != null) {
                listeners.remove(ref);
            }
            // Duplicates are detected by identity, so adding the same page twice keeps one entry.
            for (WeakReference<Listener> l : listeners) {
                if (l.get() == listener) {
                    return;
                }
            }
            WeakReference<Listener> weakReference = new WeakReference<>(listener, referenceQueue);
            listeners.add(weakReference);
        }
    }

    public void removeListener(Listener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            for (WeakReference<Listener> l : listeners) {
                if (l.get() == listener) {
                    listeners.remove(l);
                    return;
                }
            }
        }
    }

    /**
     * 有缓存 key 时先回调缓存数据，再按需拉取
     */
    public void load() {
        // getCacheKey and getType must be overridden together for the cache path; with the default
        // null key, load goes straight to fetchData.
        if (getCacheKey() != null) {
            T data = JsonUtils.fromJson(KeyValueStore.getInstance().getStore().decodeString(getCacheKey()), getType());
            onResult(data);
            if (!shouldFetchAfterCache()) {
                return;
            }
            fetchData();
        } else {
            fetchData();
        }
    }

    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * clear rather than dispose keeps the container reusable, so addDisposable still works after
     * clearing.
     */
    public void clearDisposables() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
        }
    }
}
