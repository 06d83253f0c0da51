/*
 * Runs the app's module initializers, as returned by ModuleLoader, in two process roles. In the
 * process named after the package, the four-argument dispatchModuleInit calls each module's
 * reflective onPreInit hook. It then calls onInit for each module not yet started, passing
 * per-module JSON from the server config, or null when there is no config. It then marks the
 * matching ModuleData entries visible and persists the started ids under base_module_ids. Any
 * other process reads that list back and calls onInitSub only for those ids, so nothing runs there
 * until the main process has saved ids. The static sInitModules and sPreInit are shared by every
 * entry point.
 */
package com.syvotia.main.application;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.ProcessUtils;
import com.syvotia.base.storage.KeyValueStore;
import com.syvotia.base.util.ModuleLoader;
import com.syvotia.common.IModuleInit;
import com.syvotia.common.utils.BLog;
import com.syvotia.config.appmodule.AppModuleBean;
import com.syvotia.config.appmodule.AppModuleManager;
import com.syvotia.config.appmodule.AppModuleResponseBean;
import com.syvotia.main.product.ModuleData;
import com.syvotia.main.ui.SplashActivityDelegate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 子模块初始化分发
 */
public class ModuleInitDispatch {
    private static final String TAG = ModuleInitDispatch.class.getSimpleName();
    /**
     * Ids of modules whose onInit returned without throwing, in call order. isModuleInit reads it
     * to skip modules already started, and it is the list persisted for other processes.
     */
    private static ArrayList<Integer> sInitModules = new ArrayList<>();
    /**
     * Set after the first pre-init pass of either kind. Because callOnPreInit and callOnPreInitSub
     * share it, once one has run in a process the other returns at once.
     */
    private static boolean sPreInit;

    public static void addInitModule(int moduleId) {
        sInitModules.add(moduleId);
    }

    private static void callOnPreInit(Context context, List<IModuleInit> modules) {
        if (sPreInit) {
            return;
        }

        for (IModuleInit item : modules) {
            try {
                // getMethod finds only public methods, inherited ones included. A module without a
                // public onPreInit(Context) throws here and is only logged, and an exception
                // thrown by the hook itself lands in the same catch.
                Method method = item.getClass().getMethod("onPreInit", new Class[]{Context.class});
                method.setAccessible(true);
                method.invoke(item, new Object[]{context});
            } catch (Exception e) {
                BLog.w(TAG, "callOnPreInit, moduleId=" + item.getModuleId() + " has no onPreInit");
            }
        }
        // Set even when some modules failed, so the hooks are attempted once per process.
        sPreInit = true;
    }

    private static void callOnPreInitSub(Context context, List<IModuleInit> modules) {
        if (sPreInit) {
            return;
        }

        for (IModuleInit item : modules) {
            try {
                // Same reflective lookup as callOnPreInit, but for onPreInitSub, which is used in
                // non-main processes.
                Method method = item.getClass().getMethod("onPreInitSub", new Class[]{Context.class});
                method.setAccessible(true);
                method.invoke(item, new Object[]{context});
            } catch (Exception e) {
                BLog.w(TAG, "callOnPreInitSub, moduleId=" + item.getModuleId() + " has no onPreInitSub");
            }
        }
        sPreInit = true;
    }

    /**
     * Takes plain Objects because the persisted ids come back without an element type. Each Number
     * is compared by intValue, so an entry read back as 7.0 still matches id 7, and entries that
     * are not numbers are ignored.
     */
    public static boolean containsId(ArrayList<Object> list, int id) {
        for (Object item : list) {
            if (item instanceof Number) {
                int val = ((Number) item).intValue();
                if (val == id) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void dispatchInit(Context context, List<IModuleInit> modules,
                                     List<ModuleData> allModules, AppModuleResponseBean moduleConfig) {
        List<Integer> idsVisible = null;
        // A non-null config enables modules from the server list, while null initializes every
        // module found that has not started yet.
        if (moduleConfig != null) {
            idsVisible = initModulesWithConfig(context, modules, moduleConfig);
        } else {
            idsVisible = initModulesWithoutConfig(context, modules);
        }

        // Visibility is reset for every ModuleData, and only ids returned by this call become
        // visible. For example, an empty server module list hides every entry.
        for (ModuleData item : allModules) {
            if (idsVisible.contains(item.getId())) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        }

        BLog.d(TAG, "dispatchInit, initIds=" + sInitModules.toString() + ",idsVisible=" + idsVisible);
        // Persists the cumulative list, not just this call's ids, so other processes see every
        // module the main process has started.
        KeyValueStore.getInstance().putObject("base_module_ids", sInitModules);
    }

    private static void dispatchInitSub(Application context, String processName, List<IModuleInit> modules) {
        // Reads the list saved by dispatchInit or saveInitModuleIds. When it is null, nothing has
        // been saved yet and no module gets onInitSub.
        ArrayList<Object> moduleIds = KeyValueStore.getInstance().getObject("base_module_ids", ArrayList.class);
        BLog.d(TAG, "dispatchInitSub, processName=" + processName);
        if (moduleIds == null) return;
        for (IModuleInit item : modules) {
            try {
                int moduleId = item.getModuleId();
                // Timing and error handling are per module, so a module throwing, even an Error,
                // does not stop the rest.
                if (containsId(moduleIds, moduleId)) {
                    long start = System.currentTimeMillis();
                    item.onInitSub(context, processName);
                    BLog.d(TAG, "dispatchInitSub, moduleId=" + moduleId
                            + ", costTime=" + (System.currentTimeMillis() - start));
                }
            } catch (Error | Exception e) {
                BLog.e(TAG, "module name=" + item.getClass().getName() + ", errMsg:" + e.getMessage());
            }
        }
    }

    public static void dispatchModuleInit(Context context, List<ModuleData> allModules, AppModuleResponseBean moduleConfig) {
        List<IModuleInit> modules = ModuleLoader.getModuleInits(context);

        List<IModuleInit> modulesInit = new ArrayList<>();

        // A null or empty loader result leaves an empty list, so pre-init does nothing and
        // dispatchInit hides every ModuleData entry.
        if (modules != null && modules.size() > 0) {
            modulesInit.addAll(modules);
            BLog.d(TAG, "dispatchModuleInit, modules.size=" + modules.size());
        } else {
            BLog.d(TAG, "dispatchModuleInit, modules.size=0");
        }
        // Pre-init runs before any onInit, and is skipped if this process already ran a pre-init
        // pass.
        callOnPreInit(context, modulesInit);
        dispatchInit(context, modulesInit, allModules, moduleConfig);
    }

    public static List<Integer> getInitModules() {
        return sInitModules;
    }

    private static AppModuleBean getModuleBeanFromId(List<AppModuleBean> beans, int id) {
        for (AppModuleBean item : beans) {
            if (item.getModuleId() == id) {
                return item;
            }
        }
        return null;
    }

    private static List<Integer> initModulesWithConfig(Context context, List<IModuleInit> modules,
                                                       AppModuleResponseBean moduleConfigResposne) {
        List<Integer> idsVisible = new ArrayList<>();

        List<AppModuleBean> appModuleList = AppModuleManager.parseModuleList(moduleConfigResposne.getModuleData());
        // An empty server module list returns at once, so no module is initialized and all entries
        // become hidden.
        if (appModuleList.size() == 0) {
            return idsVisible;
        }

        String cmConfig = moduleConfigResposne.getCmConfig();

        for (IModuleInit item : modules) {
            try {
                int moduleId = item.getModuleId();
                BLog.d(TAG, "initModulesWithConfig, moduleId=" + moduleId
                        + ",initClass=" + item.getClass().getName());
                AppModuleBean bean = getModuleBeanFromId(appModuleList, moduleId);
                long start = System.currentTimeMillis();
                // Modules with no entry in the server list, or already started, are neither
                // initialized nor made visible.
                if (bean != null && !isModuleInit(moduleId)) {
                    // Locally stored config for this module, when present, takes precedence over
                    // the data in the fresh response.
                    String offlineData = AppModuleManager.getModuleConfigData(context, moduleId);
                    JsonElement data = null;
                    if (offlineData == null) {
                        data = bean.getModuleData();
                    } else {
                        Gson gson = new GsonBuilder().create();
                        data = gson.fromJson(offlineData, JsonElement.class);
                    }

                    JsonObject jsonObject = null;

                    // A non-object payload, such as a JSON array or primitive, is replaced by an
                    // empty object so onInit receives a JsonObject.
                    if (data.isJsonObject()) {
                        jsonObject = data.getAsJsonObject();
                    } else {
                        jsonObject = new JsonObject();
                    }
                    // The response-level cmConfig is added only when the module's data lacks that
                    // key. For example, {"a":1} with cmConfig "x" becomes {"a":1,"cmConfig":"x"},
                    // while an existing cmConfig value is kept.
                    if (!jsonObject.has("cmConfig")) {
                        jsonObject.addProperty("cmConfig", cmConfig);
                    }
                    item.onInit(context, jsonObject);
                    BLog.d(TAG, "initModulesWithConfig, moduleId=" + moduleId
                            + ", costTime=" + (System.currentTimeMillis() - start)
                            + ",data=" + jsonObject);
                    // Ids are recorded only after onInit returns, so a module that throws stays
                    // unstarted and is tried again by a later dispatch.
                    idsVisible.add(moduleId);
                    addInitModule(moduleId);
                }
            } catch (Error | Exception e) {
                BLog.e(TAG, "module name=" + item.getClass().getName() + ", errMsg:" + e.getMessage());
            }
        }
        return idsVisible;
    }

    private static List<Integer> initModulesWithoutConfig(Context context, List<IModuleInit> modules) {
        List<Integer> idsVisible = new ArrayList<>();
        for (IModuleInit item : modules) {
            try {
                int moduleId = item.getModuleId();
                if (!isModuleInit(moduleId)) {
                    BLog.d(TAG, "initModulesWithoutConfig, moduleId=" + moduleId
                            + ",initClass=" + item.getClass().getName());
                    // Without config, the module receives a null JsonObject.
                    item.onInit(context, null);
                    idsVisible.add(moduleId);
                    addInitModule(moduleId);
                }
            } catch (Error | Exception e) {
                BLog.e(TAG, "module name=" + item.getClass().getName() + ", errMsg:" + e.getMessage());
            }
        }

        return idsVisible;
    }

    public static boolean isModuleInit(int id) {
        if (sInitModules.contains(id)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Saves the current list under the same key that dispatchInitSub reads.
     */
    public static void saveInitModuleIds() {
        KeyValueStore.getInstance().putObject("base_module_ids", sInitModules);
    }

    /**
     * 分发核心模块初始化
     */
    public static void dispatchModuleInit(Application context) {
        List<IModuleInit> modules = ModuleLoader.getModuleInits(context);
        List<IModuleInit> modulesInit = new ArrayList<>();

        if (modules != null && modules.size() > 0) {
            modulesInit.addAll(modules);
            BLog.d(TAG, "dispatchModuleInit, modules.size=" + modules.size());
        } else {
            BLog.d(TAG, "dispatchModuleInit, modules.size=0");
        }

        String processName = ProcessUtils.getCurrentProcessName();
        // The process whose name equals the package name is treated as the main process, and here
        // it only runs pre-init. Its onInit calls come from the four-argument dispatchModuleInit.
        if (context.getPackageName().equals(processName)) {
            // Pre-init hooks run only once the license check no longer requires user consent. In
            // other processes, dispatchInitSub still runs either way.
            if (!SplashActivityDelegate.needUserAllowedLicense(context)) {
                callOnPreInit(context, modulesInit);
            }
        } else {
            if (!SplashActivityDelegate.needUserAllowedLicense(context)) {
                callOnPreInitSub(context, modulesInit);
            }
            dispatchInitSub(context, processName, modulesInit);
        }
    }
}
