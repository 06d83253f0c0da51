package com.syvotia.wifi.listener;

/**
 * DNS 检测状态回调
 *
 */
public interface DnsObserver {

    /**
     * The default and backup DNS check results are reported separately.
     */
    void onDnsCheckResult(boolean isDefaultSuccess, boolean isBackupSuccess);
}
