/*
 * Holds process-wide product settings in static fields. Feature values are passed straight to
 * FeatureConfig, while permission info and the module list are kept here. The getters return the
 * stored map and list themselves, so changes a caller makes to them are seen by every other
 * caller.
 */
package com.syvotia.main.product;

import androidx.annotation.Keep;

import com.syvotia.config.FeatureConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *产品配置
 */
@Keep
public class ProductConfig {
    private static HashMap<String, String> sPermissionInfo = new HashMap<>();

    private static HashMap<String, String> sFeatureConfig = new HashMap<>();

    private static ArrayList<ModuleData> sModuleDatas = new ArrayList<>();

    public static HashMap<String, String> getPermissionInfo() {
        return sPermissionInfo;
    }

    public static void addFeatureConfig(String key, String value) {
        FeatureConfig.addFeatureConfig(key, value);
    }

    /**
     * key=value 的方式特性配置
     * @param config
     */
    public static void setFeatureConfig(String[] config) {
        FeatureConfig.setFeatureConfig(config);
    }

    public static void setModules(ArrayList<ModuleData> moduleDatas) {
        // Replaces the whole list, and a null or empty argument leaves it empty.
        sModuleDatas.clear();
        if (null != moduleDatas && moduleDatas.size() > 0) {
            sModuleDatas.addAll(moduleDatas);
        }
    }

    public static ArrayList<ModuleData> getModules() {
        return sModuleDatas;
    }

    /**
     * @param permissionInfo key=value 的方式来配置 特殊权限
     */
    public static void setPermissionInfo(String[] permissionInfo) {
        // The array itself must not be null, because the loop runs outside the try. Entries merge
        // into the map across calls, and a repeated key keeps its last value.
        for (int i=0; i<permissionInfo.length; i++) {
            String info = permissionInfo[i];
            try {
                // split drops trailing empty parts, so "a=b=c" stores a→b. Both "a" and "a=" have
                // no second part, so they throw, the exception is printed, and the entry is
                // skipped.
                String key = info.split("=")[0];
                String value = info.split("=")[1];
                sPermissionInfo.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getFeatureConfig(String key) {
        return FeatureConfig.getFeatureConfig(key);
    }

    public static String getFeatureConfig(String key, String defaultValue) {
        return FeatureConfig.getFeatureConfig(key, defaultValue);
    }

    public static int getFeatureConfig(String key, int defaultValue) {
        return FeatureConfig.getFeatureConfig(key, defaultValue);
    }
}
