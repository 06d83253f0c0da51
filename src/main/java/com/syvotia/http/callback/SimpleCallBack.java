package com.syvotia.http.callback;

import com.syvotia.http.exception.ApiException;

/**
 * Answer of a request, on the main thread: the response body, or the failure.
 */
public abstract class SimpleCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);
}
