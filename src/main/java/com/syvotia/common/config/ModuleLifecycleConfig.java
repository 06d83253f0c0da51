package com.syvotia.common.config;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.base.util.ModuleLoader;
import com.syvotia.common.IBaseInit;
import com.syvotia.common.IModuleInit;
import com.syvotia.common.utils.BLog;
import com.tencent.mmkv.MMKV;

/**
 * Runs the app-wide inits of the modules the manifest lists, after what every module needs: logging, key-value
 * storage and the router, as BKManagerSdk.init does them.
 */
public class ModuleLifecycleConfig {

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
        for (IModuleInit init : ModuleLoader.getModuleInits(application)) {
            if (init instanceof IBaseInit) {
                ((IBaseInit) init).onInitAhead(application);
            }
        }
    }
}
