package com.syvotia.wifi.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * arp接口的观察者模式
 *
 */
public class ArpSubject {

    /**
     * Volatile so the double-checked creation publishes a fully built instance.
     */
    private static volatile ArpSubject instance;
    private List<ArpObserver> observerList = new ArrayList<>();

    private ArpSubject() {

    }

    public static ArpSubject getInstance() {
        if (instance == null) {
            synchronized (ArpSubject.class) {
                if (instance == null) {
                    instance = new ArpSubject();
                }
            }
        }
        return instance;
    }

    public void notifyArp(boolean isSuccess) {
        for (int index = 0, size = observerList.size(); index < size; index++) {
            observerList.get(index).onArpCheckResult(isSuccess);
        }
    }

    public void registObserver(ArpObserver observer) {
        // This drops any observer of the same class first, so each class keeps one entry, and the
        // newest one wins.
        unregistObserver(observer);
        observerList.add(observer);
    }

    public void unregistObserver(ArpObserver observer) {
        for (int i = 0; i < observerList.size(); i++) {
            ArpObserver registerObserver = observerList.get(i);
            // Matches by class name, not identity, so any instance of a class removes the
            // registered one.
            if (registerObserver.getClass().getName().equals(observer.getClass().getName())) {
                observerList.remove(registerObserver);
                break;
            }
        }
    }
}
