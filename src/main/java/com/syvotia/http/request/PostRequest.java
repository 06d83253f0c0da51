package com.syvotia.http.request;

import com.syvotia.http.EasyHttp;
import com.syvotia.http.cache.model.CacheMode;
import com.syvotia.http.callback.SimpleCallBack;
import com.syvotia.http.exception.ApiException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One POST: a JSON body (empty when none is given), retried on connection failures, the answer body
 * delivered on the main thread.
 */
public class PostRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private CacheMode cacheMode;
    private String json = "";

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public PostRequest headers(String key, String value) {
        if (value != null) {
            headers.put(key, value);
        }
        return this;
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public Disposable execute(final SimpleCallBack<String> callBack) {
        final EasyHttp http = EasyHttp.getInstance();
        return Observable.fromCallable(() -> call(http))
                .subscribeOn(Schedulers.io())
                .retry(http.getRetryCount(), e -> e instanceof IOException)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::onSuccess, e -> callBack.onError(e instanceof ApiException
                        ? (ApiException) e : new ApiException(ApiException.NETWORK_ERROR, String.valueOf(e), e)));
    }

    private String call(EasyHttp http) throws IOException, ApiException {
        Request.Builder builder = new Request.Builder().url(http.resolve(url)).post(RequestBody.create(JSON, json));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        try (Response response = http.getOkHttpClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new ApiException(response.code(), response.message(), null);
            }
            return response.body().string();
        }
    }
}
