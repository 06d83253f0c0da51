/*
 * Reports whether a data load succeeded, with its Gson JSON payload.
 */
package com.syvotia.task.listener;

import com.google.gson.JsonElement;

/**
 * 封装数据加载结果
 */
public interface OnLoadDataListener {
    void onLoadResult(boolean success, JsonElement data);
}
