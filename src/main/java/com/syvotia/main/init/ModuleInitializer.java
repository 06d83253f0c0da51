/*
 * Holds one lazily created instance that runs module initialization and keeps loading, finished
 * and succeeded flags for callers to poll. When Features allows modules without config, it
 * dispatches at once with a null config. Otherwise it fetches the module config through
 * AppModuleManager and dispatches in the success callback. Either way, the outcome is reported
 * through an optional callback.
 */
package com.syvotia.main.init;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.syvotia.config.appmodule.AppModuleManager;
import com.syvotia.config.appmodule.AppModuleResponseBean;
import com.syvotia.main.application.ModuleInitDispatch;
import com.syvotia.main.product.Features;
import com.syvotia.main.product.ModuleData;
import com.syvotia.main.product.ProductConfig;

import java.util.List;

/**
 * 模块初始化（获取）
 */

public class ModuleInitializer {
    private boolean finished;

    /**
     * Blocks a second request while one is in flight. It is set only on the config-fetch path,
     * never on the immediate path.
     */
    private boolean loading;

    private boolean succeeded;

    public static ModuleInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Calls made while loading are dropped without invoking their callback. Calls made after
     * finishing run again, but ModuleInitDispatch skips modules that already started.
     */
    public void initModules(Context context, final Utils.Consumer<Boolean> callback) {
        if (loading) {
            return;
        }

        final List<ModuleData> modules = ProductConfig.getModules();
        if (Features.visibleWithoutConfig(context)) {
            // 如果没有模块开关配置，那所有模块是否显示就要单独处理
            succeeded = true;
            ModuleInitDispatch.dispatchModuleInit(context, modules, null);
            if (callback != null) {
                callback.accept(true);
            }
            finished = true;
        } else {
            loading = true;
            AppModuleManager.refreshConfig(context, new AppModuleManager.AppModuleCallback() {
                @Override
                public void onSuccess(AppModuleResponseBean moduleConfig) {
                    ModuleInitDispatch.dispatchModuleInit(context, modules, moduleConfig);
                    succeeded = true;
                    loading = false;
                    finished = true;
                    if (callback != null) {
                        callback.accept(true);
                    }
                }

                @Override
                public void onFail(int errorCode) {
                    // On failure no module is initialized, yet finished still becomes true, so
                    // isFinished alone does not imply success.
                    succeeded = false;
                    loading = false;
                    finished = true;
                    if (callback != null) {
                        callback.accept(false);
                    }
                }
            });
        }
    }


    public boolean isFinished() {
        return finished;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    /**
     * The holder class creates the instance on the first getInstance call.
     */
    static class InstanceHolder {
        private static ModuleInitializer INSTANCE = new ModuleInitializer();
    }
}
