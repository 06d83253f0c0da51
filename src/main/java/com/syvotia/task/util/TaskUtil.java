/*
 * Process-wide singleton that fans out coin, task-card and sign updates to two listener lists.
 * Each forceRefresh method queues work on the disk IO pool, so listeners are called on a worker
 * thread, not the main thread. forceRefreshCoin also stores the coin totals through
 * CommonConfiguration after notifying listeners.
 */
package com.syvotia.task.util;

import android.content.Context;
import android.util.Log;

import com.syvotia.task.common.CommonConfiguration;
import com.syvotia.task.sign.bean.SignResult;
import com.syvotia.task.sign.bean.SignRootBean;
import com.syvotia.task.welfaretask.bean.TaskCards;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Singleton dispatching coin, task and sign updates to registered listeners.
 */
public class TaskUtil {

    private static final String TAG = "TaskUtil";

    public static final String TASK_CHANGED_ACTION =
            "com.task_changed.LOCAL_BROADCAST";

    private Context mContext;

    /**
     * volatile is required for the double-checked locking in getInstance.
     */
    private static volatile TaskUtil instance;

    /**
     * Serves both callbacks of OnNotifyChanged: coin updates and full task-card refreshes.
     */
    private List<OnNotifyChanged> onNotifyCoinList;

    private List<OnNotifySignChanged> onNotifySignList;

    /**
     * Implementers receive both kinds of update and must handle both, on a disk IO thread.
     */
    public interface OnNotifyChanged {
        void notifyCoinUpdate(SignResult signResult);
        void forceUpdateAllTask(ArrayList<TaskCards> taskCards);
    }

    public interface OnNotifySignChanged {
        void notifySignUpdate(SignRootBean signRootBean);
    }

    /**
     * The context only matters on the first call; its application context is then kept for the
     * life of the process.
     */
    public static TaskUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskUtil.class) {
                if (instance == null) {
                    instance = new TaskUtil(context);
                }
            }
        }
        return instance;
    }

    private TaskUtil(Context context) {
        // Synchronized lists, because registration can happen on any thread while disk IO threads
        // iterate.
        onNotifyCoinList = Collections.synchronizedList(new ArrayList<>());
        onNotifySignList = Collections.synchronizedList(new ArrayList<>());
        this.mContext = context.getApplicationContext();

    }

    public void addOnSignChangedListener(OnNotifySignChanged notifyChanged) {
        if (notifyChanged == null) {
            Log.e(TAG, "addOnSignChangedListener notifyChanged == null");
            return;
        }
        onNotifySignList.add(notifyChanged);
    }

    /**
     * Duplicates are not checked, so a listener added twice is called twice per update.
     */
    public void addOnTaskChangedListener(OnNotifyChanged notifyChanged) {
        if (notifyChanged == null) {
            Log.e(TAG, "addOnTaskChangedListener notifyChanged == null");
            return;
        }
        onNotifyCoinList.add(notifyChanged);
    }

    /**
     * No null check: every listener gets the same cards reference, even when it is null.
     */
    public void forceRefreshAllTask(ArrayList<TaskCards> cards) {
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // Iterating over a snapshot lets listeners register or unregister during the
                // callback.
                for (OnNotifyChanged changed : new ArrayList<>(onNotifyCoinList)) {
                    changed.forceUpdateAllTask(cards);
                }
            }
        });
    }

    public void forceRefreshCoin(SignResult bean) {
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // A null bean skips both the notification and the storing step.
                if (bean != null) {
                    for (OnNotifyChanged changed : new ArrayList<>(onNotifyCoinList)) {
                        changed.notifyCoinUpdate(bean);
                    }
                    // The store runs after the listeners, so listeners run before the stored
                    // numbers change. For example, coinRemain 120 and coinToday 15 are written as
                    // 120 and 15.
                    CommonConfiguration commonConfiguration = new CommonConfiguration();
                    commonConfiguration.updateCoinNumber(mContext, bean.getCoinRemain());
                    commonConfiguration.updateCoinTodayNumber(mContext, bean.getCoinToday());
                }
            }
        });
    }

    /**
     * Unlike forceRefreshCoin, a null bean is still passed to each listener.
     */
    public void forceRefreshSignList(SignRootBean signRootBean) {
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                for (OnNotifySignChanged changed : new ArrayList<>(onNotifySignList)) {
                    changed.notifySignUpdate(signRootBean);
                }
            }
        });
    }

    /**
     * List.remove drops only the first matching entry, so a listener added twice must be removed
     * twice.
     */
    public void removeOnSignChangedListener(OnNotifySignChanged notifyChanged) {
        if (notifyChanged == null) {
            Log.e(TAG, "removeOnSignChangedListener notifyChanged == null");
            return;
        }
        onNotifySignList.remove(notifyChanged);
    }

    public void removeOnTaskChangedListener(OnNotifyChanged notifyChanged) {
        if (notifyChanged == null) {
            Log.e(TAG, "removeOnTaskChangedListener notifyChanged == null");
            return;
        }
        onNotifyCoinList.remove(notifyChanged);
    }

}
