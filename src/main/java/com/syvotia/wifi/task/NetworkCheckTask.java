package com.syvotia.wifi.task;

import android.os.AsyncTask;

import com.syvotia.wifi.listener.NetworkCheckSubject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Probes whether the internet answers, off the main thread. Only a reachable network is reported
 * to NetworkCheckSubject listeners; the caller retries and reports the final state itself.
 */
public class NetworkCheckTask extends AsyncTask<String, Integer, Boolean> {

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://www.baidu.com/").openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            int code = connection.getResponseCode();
            connection.disconnect();
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean available) {
        super.onPostExecute(available);
        if (available) {
            NetworkCheckSubject.getInstance().notifyWifiNetworkAvailable();
        }
    }
}
