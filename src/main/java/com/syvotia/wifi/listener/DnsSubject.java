package com.syvotia.wifi.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * dns检测的观察者模式
 *
 */
public class DnsSubject {

    private static volatile DnsSubject instance;
    private List<DnsObserver> observerList = new ArrayList<>();

    private DnsSubject() {

    }

    public static DnsSubject getInstance() {
        if (instance == null) {
            synchronized (DnsSubject.class) {
                if (instance == null) {
                    instance = new DnsSubject();
                }
            }
        }
        return instance;
    }

    public void notifyDns(boolean isDefaultSuccess, boolean isBackupSuccess) {
        for (int index = 0, size = observerList.size(); index < size; index++) {
            observerList.get(index).onDnsCheckResult(isDefaultSuccess, isBackupSuccess);
        }
    }

    public void registObserver(DnsObserver observer) {
        unregistObserver(observer);
        observerList.add(observer);
    }

    public void unregistObserver(DnsObserver observer) {
        for (int i = 0; i < observerList.size(); i++) {
            DnsObserver registerObserver = observerList.get(i);
            if (registerObserver.getClass().getName().equals(observer.getClass().getName())) {
                observerList.remove(registerObserver);
                break;
            }
        }
    }
}
