package com.syvotia.wifi.bean;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the Wi-Fi list: a scan result and, when one is shared for it, its hotspot record.
 */
public class WifiScanResult {
    private ScanResult mScanResult;
    private Object mHotspot;

    public WifiScanResult(ScanResult scanResult) {
        mScanResult = scanResult;
    }

    public ScanResult getScanResult() {
        return mScanResult;
    }

    public Object getHotspot() {
        return mHotspot;
    }

    public static List<WifiScanResult> transToMyScanResults(List<ScanResult> scanResults) {
        List<WifiScanResult> results = new ArrayList<>();
        for (ScanResult scanResult : scanResults) {
            results.add(new WifiScanResult(scanResult));
        }
        return results;
    }
}
