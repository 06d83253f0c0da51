package com.syvotia.wifi.ui;

import com.syvotia.wifi.bean.WifiScanResult;
import com.syvotia.wifi.mvp.BasePresenter;
import com.syvotia.wifi.mvp.BaseView;

import java.util.List;

/**
 * Contract between the Wi-Fi list view and its presenter.
 */
public interface WifiContract {

    interface View extends BaseView<Presenter> {
        void onWifiListLoaded(List<WifiScanResult> scanResults);

        void onLoadingFailed(String msg);
    }

    interface Presenter extends BasePresenter {
    }
}
