/*
 * Reports an upload's success flag together with the returned sign result bean.
 */
package com.syvotia.task.listener;

import com.syvotia.task.sign.bean.SignResult;

/**
 * 封装上传结果
 */
public interface OnUploadListener {
    void onUploadResult(boolean success, SignResult signResult);
}
