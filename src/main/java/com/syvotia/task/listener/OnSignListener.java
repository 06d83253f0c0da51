/*
 * Each callback carries a success flag plus either the parsed sign data bean or the sign result
 * bean.
 */
package com.syvotia.task.listener;

import com.syvotia.task.sign.bean.SignResult;
import com.syvotia.task.sign.bean.SignRootBean;

/**
 * 请求签到结果
 *
 * 接口返回结果分成两步：首先加载签到数据，获取成功后，签到
 */
public interface OnSignListener {
    void onLoadSign(boolean success, SignRootBean signRootBean);

    void onSignResult(boolean success, SignResult signResult);
}
