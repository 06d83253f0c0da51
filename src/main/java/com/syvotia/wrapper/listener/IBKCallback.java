package com.syvotia.wrapper.listener;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

/**
 * 动态模块的调用接口，由 IBKCreator.create 返回
 */
@Keep
public interface IBKCallback {

    long getUsedTime();

    Fragment getFragment();

    Fragment getTaskFragment();

    Intent getActivity(Context context);
}
