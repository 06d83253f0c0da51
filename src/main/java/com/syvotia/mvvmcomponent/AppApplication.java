/*
 * Sets up the main tabs and runs early module initialization before the base class's onCreate
 * hands the application to its lifecycle delegate.
 */
package com.syvotia.mvvmcomponent;

import com.syvotia.common.config.ModuleLifecycleConfig;

import main.tabs.MainTabConfig;

public class AppApplication extends BricksBaseApplication {

    @Override
    public void onCreate() {

        MainTabConfig.getInstance().configure();

        ModuleLifecycleConfig.getInstance().initModuleAhead(this);
        super.onCreate();
    }
}
