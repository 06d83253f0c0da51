/*
 * Base Application that forwards attachBaseContext, onCreate and onTerminate to one AppDelegate.
 * The delegate is created in attachBaseContext, so module initializers are already loaded when
 * onCreate runs.
 */
package com.syvotia.mvvmcomponent;

import android.app.Application;
import android.content.Context;

import com.syvotia.common.AppLifecycles;
import com.syvotia.common.IModuleInit;

import java.util.List;

public class BricksBaseApplication extends Application {
    private AppLifecycles appLifecycles;


    /**
     * Null until attachBaseContext has run; the cast holds because AppDelegate is the only type
     * ever assigned here.
     */
    public List<IModuleInit> getModuleInits() {
        return null != appLifecycles ? ((AppDelegate) appLifecycles).getModuleInits() : null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (null == appLifecycles) {
            this.appLifecycles = new AppDelegate(base);
        }
        this.appLifecycles.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (null != appLifecycles) {
            this.appLifecycles.onCreate(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (null != appLifecycles) {
            this.appLifecycles.onTerminate(this);
        }
    }
}
