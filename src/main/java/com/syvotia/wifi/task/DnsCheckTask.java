package com.syvotia.wifi.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syvotia.common.utils.BaseClassProxy;
import com.syvotia.wifi.listener.DnsSubject;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * Compares a request by host name with one sent to a fixed IP address, then reports both flags to
 * DnsSubject listeners on the main thread.
 */
public class DnsCheckTask extends AsyncTask<String, Integer, String> {

    /**
     * Static, so both flags hold the last values set by any instance.
     */
    public static boolean isSuccess1 = false;
    public static boolean isSuccess2 = false;
    private static final String DNS_CHECK_IP_URL = "debug.wifi.dns.check.url";

    private Context context;

    public DnsCheckTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        isSuccess1 = isSuccess2 = false;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        // Values are milliseconds: connecting and each read give up after 3 seconds.
        httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
        httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
        httpParams.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        httpParams.setParameter(CoreProtocolPNames.HTTP_ELEMENT_CHARSET, HTTP.UTF_8);
        // first request goes by host name, second one straight to an IP address
        HttpGet httpGet = new HttpGet("http://www.baidu.com/");

        try {
            HttpResponse response = httpClient.execute(httpGet);
            Log.v("DnsCheckTask", "DnsCheckTask result>>0:" + response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == 200){
                isSuccess1 = true;

                // Reached only after the first request returned 200. It uses its own client with
                // the same settings.
                DefaultHttpClient httpClient1 = new DefaultHttpClient();
                HttpParams httpParams1 = httpClient1.getParams();
                httpParams1.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
                httpParams1.setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
                httpParams1.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
                httpParams1.setParameter(CoreProtocolPNames.HTTP_ELEMENT_CHARSET, HTTP.UTF_8);
                HttpGet httpGet1 = new HttpGet(BaseClassProxy.SystemProperties_get(DNS_CHECK_IP_URL, "http://14.215.177.37"));
                HttpResponse response1 = httpClient1.execute(httpGet1);
                Log.v("DnsCheckTask", "DnsCheckTask result>>1:" + response1.getStatusLine().getStatusCode());
                if (response1.getStatusLine().getStatusCode() == 200){
                    isSuccess2 = true;
                } else {
                    isSuccess2 = false;
                }
            } else {
                isSuccess1 = false;
            }
            Log.v("DnsCheckTask", "DnsCheckTask result>>2:" + isSuccess1 + ":" + isSuccess2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        DnsSubject.getInstance().notifyDns(isSuccess1, isSuccess2);
    }

}
