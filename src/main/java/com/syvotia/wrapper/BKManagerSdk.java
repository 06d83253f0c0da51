package com.syvotia.wrapper;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.syvotia.base.util.ModuleLoader;
import com.syvotia.common.IBaseInit;
import com.syvotia.common.IModuleInit;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.common.utils.DeviceUtils;
import com.syvotia.config.ConfigManager;
import com.syvotia.config.appmodule.AppModuleManager;
import com.syvotia.http.EasyHttp;
import com.syvotia.http.cache.converter.GsonDiskConverter;
import com.syvotia.http.cache.model.CacheMode;
import com.syvotia.report.BReport;
import com.syvotia.wrapper.listener.BKTaskListener;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static entry point that wires the shared libraries and loads module inits. Every other method
 * here expects init to have run first.
 */
@Keep
public class BKManagerSdk {

    private static final String TAG = "BKManagerSdk";

    /**
     * Set only after every init step completes, so an exception part way leaves it false and the
     * next init call starts over.
     */
    private static final AtomicBoolean sInited = new AtomicBoolean(false);
    private static List<IModuleInit> sModulesInit;
    private static HashMap<Integer, BKTaskListener<?>> sTaskListeners = new HashMap<>();
    private static HashMap<Integer, Long> sUsedTimes = new HashMap<>();
    /**
     * Starts as NULL_STATE; init moves it to OUTER_STATE.
     */
    private static IBKState sState = IBKState.NULL_STATE;

    private BKManagerSdk() {
    }

    public static IBKState getIBKState() {
        return sState;
    }

    /**
     * return the module IModuleInit instance from the assigned id
     *
     * @param moduleId assigned id
     * @return IModuleInit instance
     */
    public static IModuleInit getModuleById(int moduleId) {
        // Null until init loads the modules. Null is also returned when no module has the id; the
        // first module with a matching id wins.
        if (sModulesInit == null) {
            BLog.e(TAG, "BKManagerSDK.init is not invoked first!");
            return null;
        }
        for (IModuleInit moduleInit : sModulesInit) {
            if (moduleInit.getModuleId() == moduleId) {
                return moduleInit;
            }
        }
        return null;
    }

    public static BKTaskListener<?> getTaskListener(int moduleId) {
        return sTaskListeners.get(moduleId);
    }

    /**
     * return the duration of use for assigned module
     *
     * @param moduleId assigned id
     * @return the duration of use for assigned module
     */
    public static long getUsedTime(int moduleId) {
        long used;
        try {
            // An id that was never set unboxes null and throws NullPointerException, which is
            // caught here so the method returns 0.
            used = sUsedTimes.get(moduleId);
        } catch (Exception e) {
            e.printStackTrace();
            used = 0;
        }
        return used;

    }

    /**
     * init the BKManagerSdk and returns status<br>
     * every method of BKManagerSdk must be invoked after it
     *
     * @param context the context of arguments
     * @param appId   Bricks platform's appId
     * @param appKey  Bricks platform's appKey
     * @return boolean instance indicating whether BKManagerSdk is
     * initialized
     */
    public static boolean init(Context context, String appId, String appKey) {
        // Both blocks lock the same monitor and the lock is reentrant, so the inner one changes
        // nothing. Holding it for the whole init makes concurrent callers wait and then see the
        // finished result.
        synchronized (BKManagerSdk.class) {
            synchronized (BKManagerSdk.class) {
                if (!sInited.get()) {
                    AppSpec.setAppId(appId);
                    AppSpec.setAppKey(appKey);
                    // The application context must be an Application, or this cast throws.
                    Application app = (Application) context.getApplicationContext();
                    BLog.init();
                    Utils.init(app);
                    ARouter.init(app);
                    initAccoutModule(app);
                    MMKV.initialize(context);
                    DeviceUtils.initOAID(context);
                    EasyHttp.init(app);
                    // The timeouts are 15 * 1000 = 15000 ms each, with 2 retries and no response
                    // caching.
                    EasyHttp.getInstance()
                            .setBaseUrl(ConfigManager.REQUEST_BASE_URL)
                            .setReadTimeOut(15 * 1000)
                            .setWriteTimeOut(15 * 1000)
                            .setConnectTimeout(15 * 1000)
                            .setRetryCount(2)
                            .debug("D_Bricks_http", BLog.LOG_SWITCH)
                            .setCacheDiskConverter(new GsonDiskConverter())
                            .setCacheMode(CacheMode.NO_CACHE);
                    BReport.init(context);
                    // Modules are loaded before the state switches to OUTER_STATE and before the
                    // module config refresh runs.
                    sModulesInit = ModuleLoader.getModuleInits(context);
                    sState = IBKState.OUTER_STATE;
                    AppModuleManager.refreshConfig(context, null);
                    sInited.set(true);
                }
                return sInited.get();
            }
        }
    }

    private static void initAccoutModule(Application application) {
        try {
            // The account module is looked up by name so it can be left out of the build. Any
            // Exception or Error, such as a missing class, is printed and init continues.
            Class clazz = Class.forName("com.syvotia.account.common.AccountModuleInit");
            IBaseInit iBaseInit = (IBaseInit) clazz.newInstance();
            iBaseInit.onInitAhead(application);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * set the operation state of bricks' inner modules
     *
     * @param state the state to set
     */
    public static void setIBKState(IBKState state) {
        // Calls made before init are ignored apart from a warning.
        if (!sInited.get()) {
            BLog.w(TAG, "setIBKState should be invoked after init!");
            return;
        }
        sState = state;
    }

    /**
     * set BKTaskListener for assigned module
     *
     * @param moduleId     assigned id
     * @param taskListener listener
     */
    public static void setTaskListeners(int moduleId, BKTaskListener<?> taskListener) {
        // The first listener for an id is kept and later ones are ignored. A stored null also
        // counts and blocks later registrations.
        if (!sTaskListeners.containsKey(moduleId)) {
            sTaskListeners.put(moduleId, taskListener);
        }
    }

    /**
     * set the duration of use for assigned module
     *
     * @param moduleId    assigned id
     * @param minuteCount the duration of use
     */
    public static void setUsedTimes(int moduleId, long minuteCount) {
        // The value is stored as given and replaces any earlier one; getUsedTime returns it
        // unchanged.
        sUsedTimes.put(moduleId, minuteCount);
    }

    /**
     * return the version name of BKManagerSdk
     *
     * @return the version name of BKManagerSdk
     */
    public static String getVersion() {
        return "2.2.3";
    }

}
