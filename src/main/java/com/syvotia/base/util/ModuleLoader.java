/*
 * Reads build metadata for each module by reflection: ConfigData maps a module id to a class name,
 * and the class's public static CONFIG_API, VERSION_CODE or VERSION_NAME field is read. When no
 * class name is mapped, the methods return 0 or an empty string. When reflection fails, the
 * failure is logged and that same default is kept. The class also caches the module initializer
 * list, which it loads on first request.
 */
package com.syvotia.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.syvotia.base.loader.ModuleInitLoader;
import com.syvotia.common.IModuleInit;
import com.syvotia.common.utils.BLog;
import com.syvotia.config.constant.ConfigData;

import java.lang.reflect.Field;
import java.util.List;

public class ModuleLoader {
    private static final String TAG = "b";

    private static List<IModuleInit> moduleInits;

    public static Integer getConfigApi(int moduleId) {
        String buildConfigClass = ConfigData.getBuildConfigClass(moduleId);
        if (TextUtils.isEmpty(buildConfigClass)) {
            return 0;
        }
        int configApi = 0;

        try {
            // getField finds only public fields, and get(null) works only on static ones. A
            // missing class, missing field or value that is not an Integer throws an exception,
            // which is caught, so the result stays 0.
            Field field = Class.forName(buildConfigClass).getField("CONFIG_API");
            configApi = (Integer) field.get(null);
        } catch (Exception e) {
            BLog.e(TAG, "moduleId=" + moduleId + " has not defined CONFIG_API");
        }

        return configApi;
    }

    public static int getVersionCode(int moduleId) {
        String buildConfigClass = ConfigData.getBuildConfigClass(moduleId);
        if (TextUtils.isEmpty(buildConfigClass)) {
            return 0;
        }
        int versionCode = 0;

        try {
            Field field = Class.forName(buildConfigClass).getField("VERSION_CODE");
            // The cast unboxes the value, so a null field value throws a NullPointerException,
            // which is caught and leaves 0.
            versionCode = (int) field.get(null);
        } catch (Exception e) {
            BLog.e(TAG, "moduleId=" + moduleId + " has not defined VERSION_CODE");
        }

        return versionCode;
    }

    public static String getVersionName(int moduleId) {
        String versionName = "";
        String buildConfigClass = ConfigData.getBuildConfigClass(moduleId);
        if (TextUtils.isEmpty(buildConfigClass)) {
            return versionName;
        }

        try {
            Field field = Class.forName(buildConfigClass).getField("VERSION_NAME");
            // A field that holds null is cast without error, so this method can return null rather
            // than an empty string.
            versionName = (String) field.get(null);
        } catch (Exception e) {
            BLog.e(TAG, "moduleId=" + moduleId + " has not defined VERSION_NAME");
        }

        return versionName;
    }

    public static List<IModuleInit> getModuleInits(Context context) {
        // Only the first call's context is used for loading; later calls return the cached list
        // and ignore their context. If load returns null, the next call loads again.
        if (moduleInits == null) {
            moduleInits = new ModuleInitLoader(context).load();
        }
        return moduleInits;
    }
}
