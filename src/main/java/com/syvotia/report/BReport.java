/*
 * Routes analytics errors and events to two backends, QdasReporter and UmengReporter, behind one
 * ReportApi singleton. preInit must run first: it decides whether Umeng is on, builds a per-module
 * bitmask of backends from feature config, and switches the shared DeferTask into queueing mode.
 * init then starts the backends and replays the queue. Every reporting method wraps its work in a
 * Runnable posted to that queue; the module-id overloads consult the bitmask, while the deprecated
 * ones choose backends from the event id's text.
 */
package com.syvotia.report;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.syvotia.base.util.ModuleLoader;
import com.syvotia.common.IModuleInit;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.config.FeatureConfig;
import com.syvotia.config.constant.ConfigData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Keep
public class BReport implements ReportApi {

    private static final String TAG = "BReport";

    /**
     * Shared by every reporting method; stores posted work while deferred and runs it straight
     * away otherwise.
     */
    private static DeferTask mDeferTask = new DeferTask();

    /**
     * Set only by preInit from AppSpec; until then false, so Umeng is neither started nor chosen
     * by any routing check.
     */
    private static boolean sUmengEnable;

    /**
     * Set by the first init call; later calls skip starting the backends and flushing.
     */
    private static volatile boolean sIsInit;

    /**
     * Module id to backend bitmask, filled by initReportType during preInit; a module id missing
     * here reaches no backend and logs an error.
     */
    private static HashMap<Integer, Integer> sReportType = new HashMap<>();

    /**
     * This only warns, and only with logging on; an id without "_" is still sent. A null id is left
     * to the callers' checks.
     */
    private void checkEventId(String eventId) {
        if (BLog.LOG_SWITCH && eventId != null) {
            if (!eventId.contains("_")) {
                BLog.e(TAG, "上报的事件id必现已module名+下划线开头，如weather_click, " +
                        "请修改打点事件命名:" + eventId);
            }
        }
    }

    /**
     * The holder class creates the instance on the first call, and every caller shares it.
     */
    public static ReportApi get() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Needs preInit first so sUmengEnable is known and queued work exists. Starts Umeng only when
     * enabled and Qdas in every case, then flush runs the queued Runnables in post order and turns
     * deferral off, so later posts run at once.
     */
    public static void init(Context context) {
        BLog.d(TAG, "init: ");
        if (!sIsInit) {
            sIsInit = true;
            BLog.d(TAG, "init: sUmengEnable=" + sUmengEnable);
            if (sUmengEnable) {
                UmengReporter.init(context);
            }
            QdasReporter.init(context);
            mDeferTask.flush(context);
        }
    }

    /**
     * Builds one entry per loaded module. The key is REPORT_TYPE_ plus the upper-cased module
     * name, and the locally configured value is the fallback handed to FeatureConfig. Reads
     * sUmengEnable, so preInit must set that flag first.
     */
    private static void initReportType(Context context) {
        for (IModuleInit moduleInit : ModuleLoader.getModuleInits(context)) {
            String key = "REPORT_TYPE_" + ConfigData.getModuleName(moduleInit.getModuleId()).toUpperCase();
            String localConfig = Config.getReportTypeLocal(key);
            String feature = FeatureConfig.getFeatureConfig(key, localConfig);
            BLog.d(TAG, "initReportType, key=" + key + ", localConfig=" + localConfig + ", feature=" + feature);
            // bit 0x01: report to Qdas, bit 0x10: report to Umeng
            int type = 1;
            if ("0".equals(feature)) {
                type = 1;
            } else if ("1".equals(feature)) {
                if (sUmengEnable) {
                    type = 1 | 0x10;
                }
            } else {
                if (sUmengEnable) {
                    type = 0x10;
                }
            }
            sReportType.put(moduleInit.getModuleId(), type);
        }
    }

    private boolean isReportQdas(int moduleId) {
        boolean enable;
        if (sReportType.containsKey(moduleId)) {
            // Example: type 0x11 gives 0x11 & 1 = 1, true; type 0x10 gives 0, false.
            enable = (sReportType.get(moduleId) & 1) == 1;
        } else {
            BLog.e(TAG, "isReportQdas, moduleId=" + moduleId + " invalid");
            enable = false;
        }
        return enable;
    }

    private boolean isReportUmeng(int moduleId) {
        boolean enable;
        if (sReportType.containsKey(moduleId)) {
            // Example: type 0x11 gives 0x11 & 0x10 = 0x10, true; type 1 gives 0, false.
            enable = (sReportType.get(moduleId) & 0x10) == 0x10;
        } else {
            BLog.e(TAG, "isReportUmeng, moduleId=" + moduleId + " invalid");
            enable = false;
        }
        return enable;
    }

    /**
     * Order matters: sUmengEnable is set before initReportType reads it, and deferral is switched
     * on last so later reports wait for init. Reports made before this call run at once against an
     * empty type map and reach no backend.
     */
    public static void preInit(Context context) {
        sUmengEnable = AppSpec.useUMengReport();
        initReportType(context);
        if (sUmengEnable) {
            UmengReporter.preInit(context);
        }
        QdasReporter.preInit(context);
        mDeferTask.setDeferred(true);
    }

    @Override
    public void onError(final Context context, final int moduleId, final String errorMsg) {

        // The empty check runs inside the Runnable, so while deferred even an empty message takes
        // a queue slot.
        mDeferTask.post(context, new Runnable() {
            @Override
            public void run() {

                if (TextUtils.isEmpty(errorMsg)) {
                    return;
                }
                // getClass() here is the anonymous Runnable's class, so the prefix is a nested
                // class name of BReport, not the caller's class.
                String message = getClass().getName() + ": " + errorMsg;
                BLog.i(TAG, "onError moduleId=" + moduleId + ",errorMsg=" + message);
                if (isReportQdas(moduleId)) {
                    QdasReporter.getInstance().sendError(context, message);
                }
                if (isReportUmeng(moduleId)) {
                    UmengReporter.getInstance().sendError(context, message);
                }
            }
        });
    }

    @Override
    public void onError(final Context context, final int moduleId, final Throwable throwable) {

        // A null throwable is logged and dropped. Qdas receives only the throwable's toString
        // text, while Umeng receives the Throwable object.
        mDeferTask.post(context, new Runnable() {
            @Override
            public void run() {
                BLog.i(TAG, "onError moduleId=" + moduleId + ",throwable=" + throwable);
                if (throwable == null) {
                    return;
                }
                if (isReportQdas(moduleId)) {
                    QdasReporter.getInstance().sendError(context, throwable.toString());
                }
                if (isReportUmeng(moduleId)) {
                    UmengReporter.getInstance().sendThrowable(context, throwable);
                }
            }
        });
    }

    @Override
    public void onEvent(final Context context, final int moduleId, final String eventId) {

        mDeferTask.post(context, new Runnable() {
            @Override
            public void run() {
                BLog.i(TAG, "onEvent moduleId=" + moduleId + ",eventId=" + eventId);
                // The underscore warning comes before the empty check; a null or empty id then
                // sends nothing. Otherwise each backend gets a fresh empty map that it fills with
                // common parameters.
                checkEventId(eventId);
                if (TextUtils.isEmpty(eventId)) {
                    return;
                }
                if (isReportQdas(moduleId)) {
                    QdasReporter.getInstance().sendEventWithoutParams(context, eventId);
                }
                if (isReportUmeng(moduleId)) {
                    UmengReporter.getInstance().sendEventWithoutParams(context, eventId);
                }
            }
        });
    }

    @Override
    public void onEvent(final Context context, final int moduleId, final Event event) {

        mDeferTask.post(context, new Runnable() {
            @Override
            public void run() {
                BLog.i(TAG, "onEvent moduleId=" + moduleId + ",event=" + event);
                // A null event is dropped. The event's own attributes map is handed on, so after
                // the backends merge common parameters into it, the Event keeps them.
                if (event == null) {
                    return;
                }
                checkEventId(event.name);
                if (isReportQdas(moduleId)) {
                    QdasReporter.getInstance().sendEvent(context, event.name, event.attributes);
                }
                if (isReportUmeng(moduleId)) {
                    UmengReporter.getInstance().sendEvent(context, event.name, event.attributes);
                }
            }
        });
    }

    @Override
    public void onEvent(final Context context, final int moduleId, final String eventId, final Map<String, String> attributes) {

        mDeferTask.post(context, new Runnable() {
            @Override
            public void run() {
                BLog.i(TAG, "onEvent moduleId=" + moduleId + ",eventId=" + eventId + ",map=" + attributes);
                // Unlike the id-only overload, a null or empty map drops the event entirely, even
                // with a valid id. The backends add common parameters to the caller's own map.
                if (attributes == null || attributes.isEmpty()) {
                    return;
                }
                checkEventId(eventId);
                if (isReportQdas(moduleId)) {
                    QdasReporter.getInstance().sendEvent(context, eventId, attributes);
                }
                if (isReportUmeng(moduleId)) {
                    UmengReporter.getInstance().sendEvent(context, eventId, attributes);
                }
            }
        });
    }

    /**
     * Routing by id text instead of module: ids containing News_ or VdoFd_ always go to Qdas; any
     * other id goes there only when Umeng is off.
     */
    @Deprecated
    private boolean isReportQdas(String eventId) {
        if (eventId.contains("News_") || eventId.contains("VdoFd_")) {
            return true;
        }
        return !sUmengEnable;
    }

    /**
     * Mirror of the check above, so each id reaches exactly one backend. Example: weather_click
     * with Umeng on goes to Umeng only, while News_top goes to Qdas only.
     */
    @Deprecated
    private boolean isReportUmeng(String eventId) {
        if (eventId.contains("News_") || eventId.contains("VdoFd_")) {
            return false;
        }

        return sUmengEnable;
    }

    @Deprecated
    @Override
    public void onEvent(final Context context, final String eventId) {
        mDeferTask.post(context, new Runnable() {
            @Override
            public void run() {
                BLog.i(TAG, "onEvent eventId=" + eventId);
                // Same guards as the module-id version, except that the empty check comes before
                // the underscore warning; the backend comes from the id text.
                if (TextUtils.isEmpty(eventId)) {
                    return;
                }
                checkEventId(eventId);
                if (isReportQdas(eventId)) {
                    QdasReporter.getInstance().sendEventWithoutParams(context, eventId);
                }
                if (isReportUmeng(eventId)) {
                    UmengReporter.getInstance().sendEventWithoutParams(context, eventId);
                }
            }
        });
    }

    @Deprecated
    @Override
    public void onEvent(final Context context, final Event event) {
        mDeferTask.post(context, new Runnable() {
            @Override
            public void run() {
                BLog.i(TAG, "onEvent event=" + event);
                // Routes by event.name through the text rules; a null event is dropped after
                // logging.
                if (event == null) {
                    return;
                }
                checkEventId(event.name);
                if (isReportQdas(event.name)) {
                    QdasReporter.getInstance().sendEvent(context, event.name, event.attributes);
                }
                if (isReportUmeng(event.name)) {
                    UmengReporter.getInstance().sendEvent(context, event.name, event.attributes);
                }
            }
        });
    }

    @Deprecated
    @Override
    public void onEvent(final Context context, final String eventId, final Map<String, String> attributes) {
        mDeferTask.post(context, new Runnable() {
            @Override
            public void run() {
                BLog.i(TAG, "onEvent eventId=" + eventId + ",map=" + attributes);
                // A null or empty map drops the event, as in the module-id overload.
                if (attributes == null || attributes.isEmpty()) {
                    return;
                }
                checkEventId(eventId);
                if (isReportQdas(eventId)) {
                    QdasReporter.getInstance().sendEvent(context, eventId, attributes);
                }
                if (isReportUmeng(eventId)) {
                    UmengReporter.getInstance().sendEvent(context, eventId, attributes);
                }
            }
        });
    }

    /**
     * Private, so get() is the only way to reach an instance.
     */
    private BReport() {
    }

    /**
     * Name plus an attributes map that is never null; built only through EventBuilder, since the
     * constructor is private.
     */
    public static final class Event {
        private final String name;
        private HashMap<String, String> attributes;

        public static final class EventBuilder {

            /**
             * Created lazily by put, so an event built without any put gets a fresh empty map from
             * the Event constructor.
             */
            private HashMap<String, String> attributes;
            private String name;

            public EventBuilder(String name) {
                this.name = name;
            }

            /**
             * A repeated key keeps the last value; returns the builder so calls chain.
             */
            public EventBuilder put(String key, String value) {
                if (attributes == null) {
                    attributes = new HashMap<>();
                }
                attributes.put(key, value);
                return this;
            }

            /**
             * Passes the builder's own map, not a copy, so once put has been called, later puts
             * also change events already built, and repeated builds share one map.
             */
            public Event build() {
                return new Event(name, attributes);
            }
        }

        @Override
        public String toString() {
            return "Event{" +
                    name + " attrs(" + attributes + ")" +
                    '}';
        }

        private Event(String name, HashMap<String, String> attributes) {
            this.name = name;
            this.attributes = (attributes == null) ? new HashMap<String, String>() : attributes;
        }
    }

    /**
     * Holds the singleton so it is created on the first get() call.
     */
    private static class InstanceHolder {
        private static final ReportApi INSTANCE = new BReport();
    }

    /**
     * Queue with two modes: deferred, where posts are stored, and direct, where they run on the
     * posting thread. It starts direct until preInit switches it.
     */
    static class DeferTask {
        private static final int MAX_PENDING = 100;
        private ArrayList<Runnable> pending = new ArrayList<>(MAX_PENDING);
        private boolean deferred;

        public void post(Context context, Runnable runnable) {
            // The size check comes first, so up to 101 Runnables can be held; any post after that
            // is dropped, in either mode, until flush clears the list.
            if (pending.size() > MAX_PENDING) {
                return;
            }
            if (deferred) {
                pending.add(runnable);
            } else {
                runnable.run();
            }
        }

        public void setDeferred(boolean deferred) {
            this.deferred = deferred;
        }

        public void flush(Context context) {
            for (Runnable r : pending) {
                r.run();
            }
            deferred = false;
            pending.clear();
        }
    }
}
