package com.syvotia.wifi.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络通断检测的观察者模式
 *
 */
public class NetworkCheckSubject {

    private static volatile NetworkCheckSubject instance;
    private List<NetworkCheckObserver> observerList = new ArrayList<>();

    private NetworkCheckSubject() {

    }

    public static NetworkCheckSubject getInstance() {
        if (instance == null) {
            synchronized (NetworkCheckSubject.class) {
                if (instance == null) {
                    instance = new NetworkCheckSubject();
                }
            }
        }
        return instance;
    }

    public void notifyWifiNetworkAvailable() {
        for (int index = 0, size = observerList.size(); index < size; index++) {
            observerList.get(index).onNetworkAvailable();
        }
    }

    public void notifyWifiNetworkNotAvailable() {
        for (int index = 0, size = observerList.size(); index < size; index++) {
            observerList.get(index).onNetworkNotAvailable();
        }
    }

    public void registObserver(NetworkCheckObserver observer) {
        unregistObserver(observer);
        observerList.add(observer);
    }

    public void unregistObserver(NetworkCheckObserver observer) {
        for (int i = 0; i < observerList.size(); i++) {
            NetworkCheckObserver registerObserver = observerList.get(i);
            if (registerObserver.getClass().getName().equals(observer.getClass().getName())) {
                observerList.remove(registerObserver);
                break;
            }
        }
    }
}
