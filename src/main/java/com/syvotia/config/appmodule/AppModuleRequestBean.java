/*
 * Builds the JSON body for a module-configuration request, either for every loaded module or for a
 * single one. create picks the constructor by moduleId, and each constructor fills the module list
 * through createModuleRequest. Gson then serializes the instance's fields, including the nested
 * Module entries.
 */
package com.syvotia.config.appmodule;

import android.content.Context;
import android.text.TextUtils;

import com.syvotia.base.util.ModuleLoader;
import com.syvotia.common.IModuleInit;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.DeviceUtils;
import com.syvotia.config.ConfigManager;
import com.syvotia.config.constant.ConfigData;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class AppModuleRequestBean implements Serializable {
    private Module[] modules;
    private int accountId;
    private int appId;
    private int moduleId;
    private int isInit;
    private long firstActivationTime;

    public AppModuleRequestBean(Context context,int appId, int accountId, int moduleId, int isInit) {
        this.appId = appId;
        this.accountId = accountId;
        this.moduleId = moduleId;
        this.isInit = isInit;
        this.modules = createModuleRequest(context,moduleId);
    }

    /**
     * moduleId 0 yields a full request with isInit 1 and the first activation time. Any other id
     * yields a single-module request with isInit 0 and firstActivationTime left at 0.
     */
    public static String create(Context context, @ConfigData.ModuleId int moduleId) {
        Gson gson = new Gson();
        AppModuleRequestBean appModuleRequestBean;
        // moduleId 为 0 时请求全部模块
        if (moduleId == 0) {
            appModuleRequestBean = new AppModuleRequestBean(context, AppSpec.getAppId(), ConfigManager.getAccountId(context));
            appModuleRequestBean.setFirstActivationTime(DeviceUtils.getFirstTime(context));
        } else {
            appModuleRequestBean = new AppModuleRequestBean(context, AppSpec.getAppId(), ConfigManager.getAccountId(context), moduleId, 0);
        }
        return gson.toJson(appModuleRequestBean);
    }

    public AppModuleRequestBean(Context context, int appId, int accountId) {
        this.appId = appId;
        this.accountId = accountId;
        // Must be set before the next line, which passes this field, so that createModuleRequest
        // takes the all-modules branch.
        this.moduleId = 0;
        this.isInit = 1;
        this.modules = createModuleRequest(context, moduleId);
    }

    /**
     * Assigns the field as well as returning it; the constructors then assign the same array
     * again.
     */
    private Module[] createModuleRequest(Context context, int moduleId) {
        if (0 == moduleId) {
            List<IModuleInit> moduleInits = ModuleLoader.getModuleInits(context);
            // One slot per loaded module, so the array length equals the list size and every slot
            // is filled below.
            modules = new Module[moduleInits.size()];
            for (int i = 0; i < moduleInits.size(); i++) {
                int id = moduleInits.get(i).getModuleId();
                // A module with a non-empty build-config class name sends its version code and API
                // version; others send zeros.
                if (!TextUtils.isEmpty(ConfigData.getBuildConfigClass(id))) {
                    // 有配置的模块带上版本信息
                    modules[i] = new Module(id,
                            ModuleLoader.getVersionCode(id),
                            ModuleLoader.getConfigApi(id));
                } else {
                    // 无配置的模块只带 id
                    modules[i] = new Module(id);
                }
            }
        } else {
            // A single-module request always carries the version and API of the requested id,
            // without the build-config check.
            modules = new Module[1];
            modules[0] = new Module(moduleId,
                    ModuleLoader.getVersionCode(moduleId),
                    ModuleLoader.getConfigApi(moduleId));
        }

        return modules;
    }

    public int getAccountId() {
        return accountId;
    }

    public int getAppId() {
        return appId;
    }

    public long getFirstActivationTime() {
        return firstActivationTime;
    }

    public int getIsInit() {
        return isInit;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setFirstActivationTime(long firstActivationTime) {
        this.firstActivationTime = firstActivationTime;
    }

    public void setIsInit(int isInit) {
        this.isInit = isInit;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * Serialized by Gson under the field names moduleId, moduleVer and apiVer.
     */
    static class Module implements Serializable {
        /** 业务模块id */
        int moduleId;
        /** 业务模块版本号 */
        int moduleVer;
        /** api版本号 */
        int apiVer;

        Module(int moduleId, int versionCode, int api) {
            this.moduleId = moduleId;
            this.moduleVer = versionCode;
            this.apiVer = api;
        }

        /**
         * Used when a module has no build config; both versions are sent as 0.
         */
        Module(int moduleId) {
            this.moduleId = moduleId;
            this.moduleVer = 0;
            this.apiVer = 0;
        }
    }
}
