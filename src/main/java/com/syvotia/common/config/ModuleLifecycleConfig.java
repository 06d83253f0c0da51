package com.syvotia.common.config;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.common.IBaseInit;
import com.syvotia.common.utils.BLog;
import com.tencent.mmkv.MMKV;

/**
 * Runs the app-wide inits ahead of the modules: first what every module needs (logging, key-value
 * storage, the router, as BKManagerSdk.init does them), then onInitAhead of each IBaseInit named,
 * in order, by the comma-separated class names of the manifest's "BaseInits" meta-data.
 */
public class ModuleLifecycleConfig {
    private static final String TAG = "ModuleLifecycleConfig";

    private static final class InstanceHolder {
        private static final ModuleLifecycleConfig INSTANCE = new ModuleLifecycleConfig();
    }

    public static ModuleLifecycleConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ModuleLifecycleConfig() {
    }

    public void initModuleAhead(Application application) {
        BLog.init();
        MMKV.initialize(application);
        ARouter.init(application);
        String names = null;
        try {
            Bundle metaData = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            names = metaData == null ? null : metaData.getString("BaseInits");
        } catch (PackageManager.NameNotFoundException e) {
            BLog.e(TAG, "no application info: " + e);
        }
        if (names == null) {
            return;
        }
        for (String name : names.split(",")) {
            try {
                ((IBaseInit) Class.forName(name.trim()).newInstance()).onInitAhead(application);
            } catch (ReflectiveOperationException e) {
                // A module left out of the build is skipped.
                BLog.e(TAG, "cannot load base init " + name + ": " + e);
            }
        }
    }
}
