package com.syvotia.wrapper.listener;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * 动态模块创建接口
 */
@Keep
public interface IBKCreator {

    /**
     * 初始化动态模块
     *
     * @param context 上下文
     */
    void init(Context context);

    /**
     * 创建bricks的module
     *
     * @return 返回 IBKCallback 以供调用
     */
    IBKCallback create();
}
