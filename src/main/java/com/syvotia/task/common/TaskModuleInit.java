/*
 * Initializes the welfare module at application start. onInitAhead sets up WelfareApp, builds the
 * content provider URI, hands the application context to Ads and logs completion. onInitLow does
 * nothing, and both return false.
 */
package com.syvotia.task.common;

import android.app.Application;

import com.syvotia.common.IBaseInit;
import com.syvotia.task.WelfareApp;
import com.syvotia.task.ads.Ads;
import com.syvotia.task.databasetask.data.WelfareContentProvider;
import com.orhanobut.logger.Logger;

/**
 * 福利中心模块初始化
 */
public class TaskModuleInit implements IBaseInit {

    @Override
    public boolean onInitAhead(Application application) {
        WelfareApp.getInstance().init(application);

        WelfareContentProvider.buildUri();
        Ads.get().setContext(application);

        Logger.i("task组件初始化完成 -- onInitAhead");
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {
        return false;
    }
}
