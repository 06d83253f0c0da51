package com.syvotia.http;

import android.app.Application;
import android.util.Log;

import com.syvotia.http.cache.converter.GsonDiskConverter;
import com.syvotia.http.cache.model.CacheMode;
import com.syvotia.http.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The app's HTTP client: one configured OkHttp client; requests run on RxJava's io threads and answer on the
 * main thread. Relative URLs resolve against the base URL.
 */
public final class EasyHttp {
    private static Application sContext;
    private static EasyHttp sInstance;

    private HttpUrl baseUrl;
    private long readTimeOut = 60 * 1000;
    private long writeTimeOut = 60 * 1000;
    private long connectTimeout = 60 * 1000;
    private int retryCount = 3;
    private String logTag;
    private boolean log;
    private GsonDiskConverter diskConverter;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private OkHttpClient client;

    private EasyHttp() {
    }

    public static void init(Application app) {
        sContext = app;
    }

    public static synchronized EasyHttp getInstance() {
        if (sInstance == null) {
            sInstance = new EasyHttp();
        }
        return sInstance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public EasyHttp setBaseUrl(String url) {
        baseUrl = HttpUrl.get(url);
        return this;
    }

    public EasyHttp setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return reset();
    }

    public EasyHttp setWriteTimeOut(long writeTimeout) {
        this.writeTimeOut = writeTimeout;
        return reset();
    }

    public EasyHttp setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return reset();
    }

    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public EasyHttp debug(String tag, boolean isPrintException) {
        this.logTag = tag;
        this.log = isPrintException;
        return reset();
    }

    public EasyHttp setCacheDiskConverter(GsonDiskConverter converter) {
        this.diskConverter = converter;
        return this;
    }

    public EasyHttp setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** An absolute URL as it is, a relative one against the base URL. */
    public HttpUrl resolve(String url) {
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) {
            return absolute;
        }
        HttpUrl resolved = baseUrl == null ? null : baseUrl.resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException("no base URL for " + url);
        }
        return resolved;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            if (log) {
                final String tag = logTag;
                builder.addInterceptor(new HttpLoggingInterceptor(message -> Log.d(tag, message))
                        .setLevel(HttpLoggingInterceptor.Level.BODY));
            }
            client = builder.build();
        }
        return client;
    }

    private synchronized EasyHttp reset() {
        client = null;
        return this;
    }
}
