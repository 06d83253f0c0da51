/*
 * Fetches the app's module configuration from the server, saves it, and serves it back from a
 * file-backed cache when a fetch is skipped or fails. refreshConfig decides whether to call the
 * server, based on the last save time and the stored config version. fetchConfig wraps
 * fetchConfigFromService: it records the version on the first success, or wipes stored data on a
 * failure while no version is recorded. fetchConfigFromService parses the reply, caches it in the
 * static cachedConfig, and saves it to file. It also pushes the city, new-user and login values
 * into the key-value store and the report beans. Per-module configuration is stored separately,
 * under MODULE_CONFIG_KEY_PREFIX plus the module id.
 */
package com.syvotia.config.appmodule;

import android.content.Context;
import android.text.TextUtils;

import com.syvotia.base.storage.KeyValueStore;
import com.syvotia.common.utils.AsyncHandler;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.CommonUtils;
import com.syvotia.common.utils.FileUtil;
import com.syvotia.config.ConfigManager;
import com.syvotia.config.request.DeviceBean;
import com.syvotia.http.exception.ApiException;
import com.syvotia.report.parameter.ReportBean;
import com.norrinix.loader.ReaperAdSDK;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class AppModuleManager {
    public static final String CONFIG_DATA_KEY = "config_data";
    public static final String MODULE_CONFIG_KEY_PREFIX = "config_data_module_";
    /**
     * Intervals are in milliseconds: 5 × 60 × 1000 = 300,000 (five minutes) and 24 × 60 × 60 ×
     * 1000 = 86,400,000 (one day); both products fit in int before widening to long.
     */
    private static final long TEST_INTERVAL = 5 * 60 * 1000;
    private static final long DEFAULT_INTERVAL = 24 * 60 * 60 * 1000;
    /**
     * Shared between fetchConfigFromService, which replaces it on every successful fetch, and
     * readConfigFromFile, which fills it lazily from the saved file.
     */
    private static AppModuleResponseBean cachedConfig;
    /**
     * Chosen once at class load; refreshConfig still lets a non-zero
     * CommonUtils.getRequesetInterval() override it on each call.
     */
    private static final long requestInterval = CommonUtils.requestTestServer() ? TEST_INTERVAL : DEFAULT_INTERVAL;

    private static final String TAG = "AppModuleManager";

    /**
     * Holds the version last read in refreshConfig or set in fetchConfig; while it is "-1",
     * fetchConfig records the version on success and deletes saved data on failure.
     */
    private static String configVersion = "-1";

    /**
     * Receives the outcome of a config load; onFail gets a numeric code, and 13 is the one this
     * class passes for its own failures.
     */
    public interface AppModuleCallback {
        void onSuccess(AppModuleResponseBean result);

        /**
         * @param errorCode 错误码
         */
        void onFail(int errorCode);
    }

    /**
     * Writes the value without a check, so a reply lacking the field stores Gson's default of 0.
     */
    private static void saveCheckLogin(AppModuleResponseBean result, Context context) {
        int isCheckLogin = result.getIsCheckLogin();
        BLog.d(TAG, "isCheckLogin = " + isCheckLogin);
        KeyValueStore.getInstance().getStore().encode("base_config_checkLogin", isCheckLogin);
    }

    /**
     * An empty or missing city leaves the previously stored value and the beans' cities untouched.
     */
    private static void saveCity(AppModuleResponseBean result, Context context) {
        String city = result.getCity();
        if (!TextUtils.isEmpty(city)) {
            BLog.d(TAG, "saveCity city=" + city);
            KeyValueStore.getInstance().getStore().encode("base_config_city", city);
            DeviceBean.getInstance(context).setCity(city);
            ReportBean.getInstance(context).setCity(city);
        }
    }

    /**
     * Like saveCheckLogin, this stores the value unconditionally, and it also mirrors the value
     * into ReportBean.
     */
    private static void saveIsNew(AppModuleResponseBean result, Context context) {
        int isNew = result.getIsNew();
        BLog.d(TAG, "isNewUser = " + isNew);
        KeyValueStore.getInstance().getStore().encode("base_config_newuser", isNew);
        ReportBean.getInstance(context).setIsNew(isNew);
    }

    /**
     * Requests all modules (id 0). On success it hands the parsed bean to callback before
     * persisting anything, so the callback runs before cachedConfig, the file and the store are
     * updated.
     */
    private static void fetchConfigFromService(final Context context, final AppModuleCallback callback) {
        ConfigManager.getModuleConfig(context, 0, new ConfigManager.ModuleConfigCallback() {
            @Override
            public void onSuccess(JsonElement result) {
                Gson gson = new GsonBuilder().create();
                AppModuleResponseBean configFromService = gson.fromJson(result, AppModuleResponseBean.class);
                // An answer without data is a failure: the callback falls back as on any failure.
                if (configFromService == null) {
                    // Calls this anonymous callback's own onFail, which logs and forwards code 13
                    // to callback.
                    onFail(13, "no config data");
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(configFromService);
                }

                // 保存配置
                FileUtil.saveObject(context, CONFIG_DATA_KEY, result.toString());
                // Replacing the cache here lets readConfigFromFile return the new reply without
                // reading the file.
                cachedConfig = configFromService;
                // 有新配置的模块，清除其本地保存的旧配置
                List<AppModuleBean> moduleBeans = parseModuleList(configFromService.getModuleData());
                for (AppModuleBean module : moduleBeans) {
                    if (module.getModuleData() != null && !module.getModuleData().isJsonNull()) {
                        removeModuleConfigData(context, module.getModuleId());
                    }
                }

                // 保存获取配置的时间
                KeyValueStore.getInstance().getStore().encode("base_config_save_time", System.currentTimeMillis());

                saveCity(configFromService, context);
                saveIsNew(configFromService, context);
                saveCheckLogin(configFromService, context);
                String cmConfig = configFromService.getCmConfig();
                if (!TextUtils.isEmpty(cmConfig)) {
                    // The SDK update runs through AsyncHandler rather than inside this response
                    // callback; cmConfig is captured as an effectively final local.
                    AsyncHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            BLog.d(TAG, "getConfigFromService onSuccess cmConfig=" + cmConfig);
                            ReaperAdSDK.updateReaperConfigData(context, cmConfig);
                        }
                    });
                }
            }

            @Override
            public void onError(ApiException e) {
                BLog.d(TAG, "getConfigFromService onError: " + e);
                if (callback != null) {
                    // Network-level errors are mapped to code 13, unlike onFail, which forwards
                    // the server's own code.
                    callback.onFail(13);
                }
            }

            @Override
            public void onFail(int errorCode, String errorDesc) {
                BLog.d(TAG, "getConfigFromService onFail: errorCode" + errorCode + ",msg=" + errorDesc);
                if (callback != null) {
                    callback.onFail(errorCode);
                }
            }
        });
    }

    /**
     * Always calls the server and ignores the interval. With no fallback runnable, a failure only
     * triggers fetchConfig's cleanup and never reaches callback.
     */
    public static void loadConfig(Context context, final AppModuleCallback callback){
        fetchConfig(context, callback, null);
    }

    private static AppModuleResponseBean readConfigFromFile(Context context) {
        // Only the first non-empty read is parsed. Later calls return that object, which each
        // successful fetch replaces, without re-reading the file.
        if (cachedConfig == null) {
            String configFromJson = (String) FileUtil.getObject(context, CONFIG_DATA_KEY, String.class);
            if (!TextUtils.isEmpty(configFromJson)) {
                Gson gson = new GsonBuilder().create();
                cachedConfig = gson.fromJson(configFromJson, AppModuleResponseBean.class);
            }
        }
        BLog.d(TAG, "getConfigFromFile: configFromFile=" + cachedConfig);
        return cachedConfig;
    }

    private static void removeAllModuleConfigData(Context context) {
        // Clears the stored entries for ids 1 through 14 inclusive, one removal per id.
        for (int i = 1; i <= 14; i++) {
            removeModuleConfigData(context, i);
        }
    }

    public static void refreshConfig(final Context context, final AppModuleCallback callback) {
        if (context == null) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Defaults to 0 when nothing was ever saved, which makes the elapsed time exceed any
        // interval.
        long saveTime = KeyValueStore.getInstance().getStore().decodeLong("base_config_save_time", 0L);
        configVersion = KeyValueStore.getInstance().getStore().decodeString("base_config_version", "-1");
        long interval = requestInterval;
        if (CommonUtils.getRequesetInterval() != 0) {
            interval = CommonUtils.getRequesetInterval();
        }
        // Example: with the one-day interval of 86,400,000, a save 90,000,000 ms ago gives
        // needReload true, and one 3,600,000 ms ago gives false.
        boolean needReload = currentTime - saveTime > interval;
        // Any stored version other than "5", including the default "-1", forces a reload
        // regardless of time.
        if (!configVersion.equals("5")) {
            needReload = true;
        }
        BLog.d(TAG, "inteval = " + interval + ", needReload = " + needReload);

        // Serves the cached or saved config as a fallback, both when the fetch fails and when no
        // reload is due; if neither is available, callback gets code 13.
        Runnable firstFetchFailRunnable = () -> {
            if (callback != null) {
                AppModuleResponseBean configFile = readConfigFromFile(context);
                if (configFile != null) {
                    callback.onSuccess(configFile);
                } else {
                    callback.onFail(13);
                }
            }
        };

        if (needReload) {
            // On success, callback is notified through fetchConfig; on failure, this runnable
            // supplies the fallback.
            fetchConfig(context, callback, firstFetchFailRunnable);
        } else {
            // get config from cache file
            firstFetchFailRunnable.run();
        }
    }

    public static void removeModuleConfigData(Context context, int moduleId) {
        // The key is the prefix plus the id: moduleId 3 gives "config_data_module_3", the same key
        // that saveModuleConfigData and getModuleConfigData use.
        FileUtil.removeObject(context, MODULE_CONFIG_KEY_PREFIX + moduleId);
        BLog.d(TAG, "removeModuleConfigData, moduleId=" + moduleId);
    }

    /**
     * fetch config
     * @param context 上下文
     * @param callback 回调
     * @param firstFetchFailRunnable 请求服务器失败时执行的回调
     */
    private static void fetchConfig(final Context context, final AppModuleCallback callback, Runnable firstFetchFailRunnable) {
        fetchConfigFromService(context, new AppModuleCallback() {
            @Override
            public void onSuccess(AppModuleResponseBean result) {
                // Passes the result on before recording the version.
                if (callback != null) {
                    callback.onSuccess(result);
                }

                // Only a success while the version is "-1" writes "5". Since refreshConfig reloads
                // whenever the stored version differs from "5", this entry ends those forced
                // reloads.
                if (configVersion.equals("-1")) {
                    // 首次请求服务器成功，保存配置版本
                    KeyValueStore.getInstance().getStore().encode("base_config_version", "5");
                    configVersion = "5";
                }
            }

            @Override
            public void onFail(int errorCode) {
                // Cleanup runs only while no version is recorded; after a first success, failures
                // keep the saved config for the fallback.
                if (configVersion.equals("-1")) {
                    // 首次请求服务器失败，删除本地保存的配置
                    FileUtil.removeObject(context, CONFIG_DATA_KEY);
                    removeAllModuleConfigData(context);
                }
                if (firstFetchFailRunnable != null) {
                    firstFetchFailRunnable.run();
                }
            }
        });
    }

    /**
     * 保存业务模块的配置信息
     * @param context 上下文
     * @param bizId 业务的moduleId
     * @param data 配置数据
     */
    public static void saveModuleConfigData(Context context, int bizId, Object data) {
        FileUtil.saveObject(context, MODULE_CONFIG_KEY_PREFIX + bizId, data);
        BLog.d(TAG, "saveModuleConfigData, moduleId=" + bizId + ", data=" + data);
    }

    public static String getModuleConfigData(Context context, int moduleId) {
        BLog.d(TAG, "getModuleConfigData, moduleId=" + moduleId);
        // Reads the entry that saveModuleConfigData wrote under the same key, cast to String.
        return (String) FileUtil.getObject(context, MODULE_CONFIG_KEY_PREFIX + moduleId, String.class);
    }

    public static List<AppModuleBean> parseModuleList(JsonElement moduleData) {
        List<AppModuleBean> modules = new ArrayList<>();
        // A missing or non-array element, such as JsonNull or an object, yields an empty list.
        if (moduleData != null && moduleData.isJsonArray()) {
            JsonArray jsonElements = moduleData.getAsJsonArray();
            // Each array element is parsed independently into an AppModuleBean, keeping the array
            // order.
            for (int i = 0; i < jsonElements.size(); i++) {
                JsonElement jsonElement = jsonElements.get(i);
                Gson gson = new GsonBuilder().create();
                modules.add(gson.fromJson(jsonElement, AppModuleBean.class));
            }
        }
        return modules;
    }
}
