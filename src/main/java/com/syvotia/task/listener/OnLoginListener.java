/*
 * Login request callbacks keyed by request id: success, failure, or expired G_TOKEN.
 */
package com.syvotia.task.listener;

public interface OnLoginListener {
    //请求成功
    public void onSuccess(int requestId, Object result);

    //请求失败
    public void onFailed(int requestId, Object error);

    //G_TOKEN过期
    public void onGTokenExpire(int requestId, Object result);
}
