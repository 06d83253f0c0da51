package com.syvotia.base.notifier;

/**
 * 观察者模式监听者
 */
public interface Listener {
}
