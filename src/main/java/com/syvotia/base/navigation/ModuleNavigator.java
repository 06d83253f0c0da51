/*
 * Sends navigation requests through ARouter to the single main route and tells the target which
 * module or page path to open through extras. It also relays navigation notices to a callback
 * installed through the bridge registry. Every request carries a from string naming the source,
 * such as moduleId=3 for module 3.
 */
package com.syvotia.base.navigation;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import com.syvotia.base.bridge.BridgeListener;

/**
 * 模块跳转功能调用定义
 */
public class ModuleNavigator {
    /**
     * Extra keys that the main route reads to pick a module by id or a page by path.
     */
    public static final String MODULE_ID = "moduleId";
    public static final String MODULE_PATH = "modulePath";

    // 跳转回调
    public interface Callback extends BridgeListener {
        void onNavigate(int moduleId);
        void onNavigateExtra(int moduleId, int extra);
    }

    private Callback callback;

    private ModuleNavigator() {
    }

    private static class InstanceHolder {
        private static final ModuleNavigator instance = new ModuleNavigator();
    }

    public static ModuleNavigator getInstance() {
        return ModuleNavigator.InstanceHolder.instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 跳转到指定模块
     *
     * @param moduleId 模块id
     */
    public void navigateToModule(int moduleId) {
        ARouter.getInstance().build("/main/Main")
                .withInt(MODULE_ID, moduleId)
                .withString("from", "moduleId=" + moduleId)
                .navigation();
    }

    /**
     * 跳转到指定模块
     *
     * @param moduleId 模块id
     * @param bundle   其他参数
     */
    public void navigateToModule(int moduleId, Bundle bundle) {
        // The bundle is attached before the module id and from keys are put, so those two keys win
        // over bundle entries of the same name.
        ARouter.getInstance().build("/main/Main")
                .with(bundle)
                .withInt(MODULE_ID, moduleId)
                .withString("from", "moduleId=" + moduleId)
                .navigation();
    }

    /**
     * 页面路径跳转
     *
     * @param path 路径地址
     */
    public void navigateToPath(String path) {
        ARouter.getInstance().build("/main/Main")
                .withString(MODULE_PATH, path)
                .withString("from", "path=" + path)
                .navigation();
    }

    /**
     * 页面路径跳转
     *
     * @param path   路径地址
     * @param bundle Bundle
     */
    public void navigateToPath(String path, Bundle bundle) {
        ARouter.getInstance().build("/main/Main")
                .with(bundle)
                .withString(MODULE_PATH, path)
                .withString("from", "path=" + path)
                .navigation();
    }

    /**
     * 通知回调，未注册时不做处理
     */
    public void notifyNavigate(int moduleId, int page) {
        // Only onNavigateExtra is called, with the page passed as its extra argument.
        if (callback != null) {
            callback.onNavigateExtra(moduleId, page);
        }
    }
}
