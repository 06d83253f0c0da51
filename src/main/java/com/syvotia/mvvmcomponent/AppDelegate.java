/*
 * Lifecycle delegate that BricksBaseApplication creates in attachBaseContext. Its constructor
 * loads the module initializer list once, and the application reference it keeps lives from
 * onCreate until onTerminate.
 */
package com.syvotia.mvvmcomponent;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.syvotia.base.loader.ModuleInitLoader;
import com.syvotia.common.AppLifecycles;
import com.syvotia.common.IModuleInit;

import java.util.List;

public class AppDelegate implements AppLifecycles {
    private static final String TAG = "AppDelegate";

    private Application application;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private List<IModuleInit> moduleInits;

    public AppDelegate(@NonNull Context context) {
        moduleInits = new ModuleInitLoader(context).load();
    }

    public List<IModuleInit> getModuleInits() {
        return moduleInits;
    }

    @Override
    public void attachBaseContext(@NonNull Context base) {
    }

    @Override
    public void onCreate(@NonNull Application application) {

        this.application = application;

    }

    /**
     * Relies on onCreate having stored the application, since the unregister call goes through
     * this.application; both references are then cleared.
     */
    @Override
    public void onTerminate(@NonNull Application application) {

        if (null != lifecycleCallbacks) {
            this.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        lifecycleCallbacks = null;
        this.application = null;

    }

}
