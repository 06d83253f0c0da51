package com.syvotia.wifi.task;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.syvotia.wifi.listener.ArpSubject;
import com.syvotia.wifi.utils.ArpCheck;

/**
 * Runs the ARP check off the main thread, then hands the result to ArpSubject listeners on the
 * main thread.
 */
public class ArpCheckTask extends AsyncTask<String, Integer, String> {

    /**
     * Static, so every instance shares one result.
     */
    public static boolean isSuccess = false;

    private Context context;

    public ArpCheckTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo di = wifiManager.getDhcpInfo();
        isSuccess = new ArpCheck(di).detect();
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        ArpSubject.getInstance().notifyArp(isSuccess);
    }

}
