/*
 * Loads and refreshes three server-driven modules (account, sign-in and tasks) and reports user
 * actions that earn coins. Each public query runs on the AppExecutors.diskIO() executor. It first
 * reads the copy cached by TaskConfigModule and hands it to the listener when present, then
 * requests fresh data through HttpSynRequest, so a listener may get a cached callback followed by
 * a network one. Network results are parsed with Gson, their ad configs are copied into
 * TaskManager by module position id, lists go to TaskUtil, and the raw JSON is written back to
 * TaskConfigModule. Most report methods also refresh coins on success and can refetch the task
 * module.
 */
package com.syvotia.task.presenter;

import android.content.Context;
import android.util.Log;

import com.syvotia.task.account.RootAccountBean;
import com.syvotia.task.common.CommonConfiguration;
import com.syvotia.task.common.TaskConfigModule;
import com.syvotia.task.common.TaskManager;
import com.syvotia.task.constants.SDKConstants;
import com.syvotia.task.listener.OnLoadDataListener;
import com.syvotia.task.listener.OnSignListener;
import com.syvotia.task.listener.OnTaskListener;
import com.syvotia.task.listener.OnUploadListener;
import com.syvotia.task.model.network.HttpSynRequest;
import com.syvotia.task.sign.bean.SignResult;
import com.syvotia.task.sign.bean.SignRootBean;
import com.syvotia.task.sign.bean.SignTasks;
import com.syvotia.task.util.AppExecutors;
import com.syvotia.task.util.TaskUtil;
import com.syvotia.task.welfaretask.bean.AdConfigs;
import com.syvotia.task.welfaretask.bean.TaskCards;
import com.syvotia.task.welfaretask.bean.TaskRootBean;
import com.syvotia.task.welfaretask.bean.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;

public class TaskBasicPresenter {

    private static String TAG = "TaskBasicPresenter";
    /**
     * Shared by every request, cache read and TaskUtil lookup below; the presenter holds no other
     * state, so repeated calls only coordinate through TaskConfigModule, TaskManager and TaskUtil.
     */
    private Context mContext;

    public TaskBasicPresenter(Context context) {
        mContext = context;
    }

    /**
     * 从服务器加载个人设置模块
     * @param onTaskListener
     */
    private void getAccountModuleFromServer(final OnTaskListener onTaskListener) {
        // Parses the response into RootAccountBean, then copies the exchange rate, today's coins
        // and remaining coins into CommonConfiguration before notifying the listener.
        HttpSynRequest.getAccountMoudle(mContext, new OnLoadDataListener() {
            @Override
            public void onLoadResult(boolean result, JsonElement jsonElement) {
                if (result) {
                    Gson gson = new Gson();
                    RootAccountBean rootAccountBean = gson.fromJson(jsonElement.toString(), RootAccountBean.class);
                    int exRate = rootAccountBean.getExRate();
                    int haveGold = rootAccountBean.getCoinRemain();
                    int todayGold = rootAccountBean.getCoinToday();
                    CommonConfiguration commonConfiguration = new CommonConfiguration();
                    commonConfiguration.updateCoinExRate(mContext, exRate);
                    commonConfiguration.updateCoinTodayNumber(mContext, todayGold);
                    commonConfiguration.updateCoinNumber(mContext, haveGold);
                    // The listener is told of the fresh account before the JSON is cached, so a
                    // reader of TaskConfigModule inside the callback still sees the previous copy.
                    onTaskListener.onLoadAccount(true, rootAccountBean);
                    // Caches the raw JSON, which is what getAccountModuleFromLocal reads back on
                    // the next query.
                    TaskConfigModule.updateAccountConfig(mContext, jsonElement);
                } else {
                    onTaskListener.onLoadAccount(false, null);
                }
            }
        });
    }

    /**
     * 查询本地签到模块，有数据则上传展示
     */
    private boolean getSignModuleFromLocal(OnSignListener onSignListener) {
        // A non-null cached bean makes this return true even if the steps inside the try throw and
        // are only logged; it returns false when nothing is cached or the sign task list is empty.
        SignRootBean signRootBean = TaskConfigModule.getSignConfig(mContext);
        if (signRootBean != null) {
            try {
                ArrayList<SignTasks> signTasks = signRootBean.getSignTasks();
                // An empty or missing sign task list counts as no usable cache, so neither the ad
                // ids nor the listener are touched.
                if (signTasks == null || signTasks.size() <= 0) {
                    return false;
                }
                ArrayList<AdConfigs> adConfigs = signRootBean.getAdConfigs();
                if (adConfigs != null && adConfigs.size() > 0) {
                    // Each ad config is matched case-insensitively against three fixed module
                    // position ids; for example "2_VIDEO_ADV_101" still sets the sign rewarded ad,
                    // while an unmatched id is skipped without error.
                    for (AdConfigs adConfig : adConfigs) {
                        if (adConfig.getModulePosId().equalsIgnoreCase("2_video_adv_101")) {
                            TaskManager.setSignRewardedAd(adConfig.getAdvPositionId());
                        } else if (adConfig.getModulePosId().equalsIgnoreCase("2_insert_adv_201")) {
                            TaskManager.setSignInteractionAd(adConfig.getAdvPositionId());
                        } else if (adConfig.getModulePosId().equalsIgnoreCase("2_original_adv_301")) {
                            TaskManager.setSignOriginalAd(adConfig.getAdvPositionId());
                        }
                    }
                }
                if (onSignListener != null) {
                    onSignListener.onLoadSign(true, signRootBean);
                }
                // Pushes the cached sign list to TaskUtil after the listener has seen it,
                // mirroring the order used for network data.
                TaskUtil.getInstance(mContext).forceRefreshSignList(signRootBean);
            } catch (Exception e) {
                Log.e(TAG, "querySignTask task error is " + e.getMessage());
            }
            return true;
        }
        return false;
    }

    /**
     * 更新签到模块
     * @param onSignListener
     */
    private void getSignModuleFromServer(final OnSignListener onSignListener) {
        // Same ad mapping and listener flow as the local read, but a parse error or failed request
        // reports onLoadSign(false, null) instead of staying silent.
        HttpSynRequest.getSignMoudle(mContext, new OnLoadDataListener() {
            @Override
            public void onLoadResult(boolean result, JsonElement jsonElement) {
                if (result) {
                    try {
                        Gson gson = new Gson();
                        SignRootBean signRootBean = gson.fromJson(jsonElement.toString(), SignRootBean.class);
                        ArrayList<AdConfigs> adConfigs = signRootBean.getAdConfigs();
                        if (adConfigs != null && adConfigs.size() > 0) {
                            for (AdConfigs adConfig : adConfigs) {
                                if (adConfig.getModulePosId().equalsIgnoreCase("2_video_adv_101")) {
                                    TaskManager.setSignRewardedAd(adConfig.getAdvPositionId());
                                } else if (adConfig.getModulePosId().equalsIgnoreCase("2_insert_adv_201")) {
                                    TaskManager.setSignInteractionAd(adConfig.getAdvPositionId());
                                } else if (adConfig.getModulePosId().equalsIgnoreCase("2_original_adv_301")) {
                                    TaskManager.setSignOriginalAd(adConfig.getAdvPositionId());
                                }
                            }
                        }
                        if (onSignListener != null) {
                            onSignListener.onLoadSign(true, signRootBean);
                        }
                        TaskUtil.getInstance(mContext).forceRefreshSignList(signRootBean);
                        // The JSON is cached only after the parse and dispatch steps succeed, so a
                        // response that throws while being handled leaves the old cached copy in
                        // place.
                        TaskConfigModule.updateSignConfig(mContext, jsonElement);
                    } catch (Exception e) {
                        Log.e(TAG, "querySignTask task error is " + e.getMessage());
                        if (onSignListener != null) {
                            onSignListener.onLoadSign(false, null);
                        }
                    }
                } else {
                    if (onSignListener != null) {
                        onSignListener.onLoadSign(false, null);
                    }
                }
            }
        });
    }

    /**
     * 查询本地任务模块，有数据则上传展示
     * @param onTaskListener
     * @param isUpdateTaskList
     * @return
     */
    private boolean getTaskModuleFromLocal(OnTaskListener onTaskListener, boolean isUpdateTaskList) {
        // Applies the task ad ids even when the card list turns out empty, so TaskManager can be
        // updated while this still returns false.
        TaskRootBean taskRootBean = TaskConfigModule.getTaskConfig(mContext);
        if (taskRootBean != null) {
            ArrayList<AdConfigs> adConfigs = taskRootBean.getAdConfigs();
            if (adConfigs != null && adConfigs.size() > 0) {
                for (AdConfigs adConfig : adConfigs) {
                    // Six fixed ids map to six TaskManager setters; "_101", "_201" and "_301" feed
                    // the plain task ads and "_102", "_202" and "_302" the box variants, compared
                    // case-insensitively.
                    if (adConfig.getModulePosId().equalsIgnoreCase("3_video_adv_101")) {
                        TaskManager.setTaskRewardedAd(adConfig.getAdvPositionId());
                    } else if (adConfig.getModulePosId().equalsIgnoreCase("3_video_adv_102")) {
                        TaskManager.setTaskBoxRewardedAd(adConfig.getAdvPositionId());
                    } else if (adConfig.getModulePosId().equalsIgnoreCase("3_insert_adv_201")) {
                        TaskManager.setTaskInteractionAd(adConfig.getAdvPositionId());
                    } else if (adConfig.getModulePosId().equalsIgnoreCase("3_insert_adv_202")) {
                        TaskManager.setTaskBoxInteractionAd(adConfig.getAdvPositionId());
                    } else if (adConfig.getModulePosId().equalsIgnoreCase("3_original_adv_301")) {
                        TaskManager.setTaskOriginalAd(adConfig.getAdvPositionId());
                    }  else if (adConfig.getModulePosId().equalsIgnoreCase("3_original_adv_302")) {
                        TaskManager.setTaskBoxOriginalAd(adConfig.getAdvPositionId());
                    }
                }
            }
            ArrayList<TaskCards> taskCards = taskRootBean.getTaskCards();
            if (taskCards != null && taskCards.size() > 0) {
                if (onTaskListener != null) {
                    // The second argument is false here and true in getTaskModuleFromServer, which
                    // lets a listener tell a cached load from a network load.
                    onTaskListener.onLoadTask(true, false, taskRootBean);
                }
                // When isUpdateTaskList is false the listener still receives the data but
                // TaskUtil's task list is left as is.
                if (isUpdateTaskList) {
                    TaskUtil.getInstance(mContext).forceRefreshAllTask(taskCards);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 更新任务模块
     * @param onTaskListener
     * @param isUpdateTaskList
     */
    private void getTaskModuleFromServer(final OnTaskListener onTaskListener, final boolean isUpdateTaskList) {
        // A response with no task cards is reported as a failed network load and is not cached, so
        // the last non-empty list stays in TaskConfigModule.
        HttpSynRequest.getTaskMoudle(mContext, new OnLoadDataListener() {
            @Override
            public void onLoadResult(boolean result, JsonElement jsonElement) {
                if (result) {
                    Gson gson = new Gson();
                    TaskRootBean taskRootBean = gson.fromJson(jsonElement.toString(), TaskRootBean.class);
                    ArrayList<AdConfigs> adConfigs = taskRootBean.getAdConfigs();
                    if (adConfigs != null && adConfigs.size() > 0) {
                        for (AdConfigs adConfig : adConfigs) {
                            if (adConfig.getModulePosId().equalsIgnoreCase("3_video_adv_101")) {
                                TaskManager.setTaskRewardedAd(adConfig.getAdvPositionId());
                            } else if (adConfig.getModulePosId().equalsIgnoreCase("3_video_adv_102")) {
                                TaskManager.setTaskBoxRewardedAd(adConfig.getAdvPositionId());
                            } else if (adConfig.getModulePosId().equalsIgnoreCase("3_insert_adv_201")) {
                                TaskManager.setTaskInteractionAd(adConfig.getAdvPositionId());
                            } else if (adConfig.getModulePosId().equalsIgnoreCase("3_insert_adv_202")) {
                                TaskManager.setTaskBoxInteractionAd(adConfig.getAdvPositionId());
                            } else if (adConfig.getModulePosId().equalsIgnoreCase("3_original_adv_301")) {
                                TaskManager.setTaskOriginalAd(adConfig.getAdvPositionId());
                            }  else if (adConfig.getModulePosId().equalsIgnoreCase("3_original_adv_302")) {
                                TaskManager.setTaskBoxOriginalAd(adConfig.getAdvPositionId());
                            }
                        }
                    }
                    ArrayList<TaskCards> taskCards = taskRootBean.getTaskCards();
                    if (taskCards != null && taskCards.size() > 0) {
                        if (onTaskListener != null) {
                            onTaskListener.onLoadTask(true, true, taskRootBean);
                        }
                        if (isUpdateTaskList) {
                            TaskUtil.getInstance(mContext).forceRefreshAllTask(taskCards);
                        }
                        // Cached after the listener and TaskUtil have been updated, only for
                        // responses that carry at least one card.
                        TaskConfigModule.updateTaskConfig(mContext, jsonElement);
                    } else {
                        if (onTaskListener != null) {
                            onTaskListener.onLoadTask(false, true, null);
                        }
                    }
                } else {
                    if (onTaskListener != null) {
                        onTaskListener.onLoadTask(false, true, null);
                    }
                }
            }
        });
    }

    /**
     * 查询本地信息模块，有数据则上传展示
     * @param onTaskListener
     * @return
     */

    public boolean getAccountModuleFromLocal(OnTaskListener onTaskListener) {
        // Unlike the network path, only the exchange rate and remaining coins are written here;
        // today's coin count keeps whatever value CommonConfiguration already had.
        RootAccountBean rootAccountBean = TaskConfigModule.getAccountConfig(mContext);
        if (rootAccountBean != null) {
            int exRate = rootAccountBean.getExRate();
            int haveGold = rootAccountBean.getCoinRemain();
            CommonConfiguration commonConfiguration = new CommonConfiguration();
            commonConfiguration.updateCoinExRate(mContext, exRate);
            commonConfiguration.updateCoinNumber(mContext, haveGold);
            // Invoked without a null check, so callers must pass a listener; queryModuleAccount
            // catches and logs any exception thrown here before still fetching from the server.
            onTaskListener.onLoadAccount(true, rootAccountBean);
            return true;
        }
        return false;
    }

    /**
     * 获取签到信息，当天未签到时自动签到
     */
    public void activeSign(final OnSignListener onSignListener) {
        // Fetches the sign module and signs today automatically; it never calls onLoadSign, so the
        // caller hears only the sign result and any reload triggered by executeSign.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HttpSynRequest.getSignMoudle(mContext, new OnLoadDataListener() {
                    @Override
                    public void onLoadResult(boolean result, JsonElement jsonElement) {
                        if (result) {
                            try {
                                Gson gson = new Gson();
                                SignRootBean signRootBean = gson.fromJson(jsonElement.toString(), SignRootBean.class);
                                ArrayList<AdConfigs> adConfigs = signRootBean.getAdConfigs();
                                if (adConfigs != null && adConfigs.size() > 0) {
                                    for (AdConfigs adConfig : adConfigs) {
                                        if (adConfig.getModulePosId().equalsIgnoreCase("2_video_adv_101")) {
                                            TaskManager.setSignRewardedAd(adConfig.getAdvPositionId());
                                        } else if (adConfig.getModulePosId().equalsIgnoreCase("2_insert_adv_201")) {
                                            TaskManager.setSignInteractionAd(adConfig.getAdvPositionId());
                                        } else if (adConfig.getModulePosId().equalsIgnoreCase("2_original_adv_301")) {
                                            TaskManager.setSignOriginalAd(adConfig.getAdvPositionId());
                                        }
                                    }
                                }
                                // Caches the response before scanning for today, so the stored
                                // copy still shows today as unsigned even though the bean's copy
                                // is changed below.
                                TaskConfigModule.updateSignConfig(mContext, jsonElement);
                                if (signRootBean != null) {
                                    // Walks the tasks in order and stops at the first one whose
                                    // isSignDay is 1; a missing task list throws inside the try
                                    // and is only logged.
                                    for (SignTasks signTask : signRootBean.getSignTasks()) {
                                        if (signTask.getIsSignDay() == 1) {
                                            // Example: if today's task has progress
                                            // STATUS_PROGRESS_UNSIGN it is marked
                                            // STATUS_PROGRESS_HASSIGN and submitted; if it is
                                            // already signed nothing is sent.
                                            if (signTask.getProgress() == SDKConstants.STATUS_PROGRESS_UNSIGN) {
                                                signTask.setProgress(SDKConstants.STATUS_PROGRESS_HASSIGN);
                                                // Passes isUpdate true so a successful sign reloads
                                                // the sign module and delivers the refreshed list
                                                // through onLoadSign.
                                                executeSign(signTask, onSignListener, true);
                                            }
                                            // Returns after the first sign day whether or not it
                                            // signed, so later tasks flagged as sign days are
                                            // never checked.
                                            return;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "activeSign task error is " + e.getMessage());
                            }
                        }
                    }
                });
            }
        };
        // Each call queues a separate task; two quick calls can both see today unsigned and both
        // submit a sign request.
        AppExecutors.diskIO().execute(runnable);
    }

    /**
     * 签到动作回调
     * @param signTasks
     * @param onSignListener
     * @param isUpdate 是否需更新模块
     */
    public void executeSign(final SignTasks signTasks, final OnSignListener onSignListener, final boolean isUpdate) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Wraps the caller's listener: only onSignResult is forwarded, and the wrapper's
                // onLoadSign is left empty on purpose.
                HttpSynRequest.executeSign(mContext, signTasks, new OnSignListener() {
                    @Override
                    public void onLoadSign(boolean result, SignRootBean signRootBean) {
                    }

                    @Override
                    public void onSignResult(boolean result, SignResult signResult) {
                        if (result) {
                            onSignListener.onSignResult(true, signResult);
                            // Coins are refreshed from the server's SignResult after the caller
                            // has been told, so both see the same reward.
                            TaskUtil.getInstance(mContext).forceRefreshCoin(signResult);
                            if (isUpdate) {
                                // The reload goes through getSignModuleFromServer, which reports
                                // through the same listener and overwrites the cached sign JSON.
                                getSignModuleFromServer(onSignListener);
                            }
                        } else {
                            onSignListener.onSignResult(false, null);
                        }
                    }
                });
            }
        };
        AppExecutors.diskIO().execute(runnable);
    }

    /**
     * 获取个人信息数据，并显示（本地 + 网络获取）
     * @param onTaskListener
     */
    public void queryModuleAccount(final OnTaskListener onTaskListener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from the local read is logged and swallowed; the finally block
                    // makes the network refresh run regardless.
                    getAccountModuleFromLocal(onTaskListener);
                } catch (Exception e) {
                    Log.e(TAG, "queryModuleAccount error is " + e.getMessage());
                } finally {
                    // Runs after the cached callback, so the listener normally sees cached data
                    // first and fresh data second.
                    getAccountModuleFromServer(onTaskListener);
                }
            }
        };
        AppExecutors.diskIO().execute(runnable);
    }

    /**
     * 获取任务数据，并显示（本地 + 网络获取）
     * @param onTaskListener
     * @param isUpdateTaskList
     */
    public void queryModuleTask(final OnTaskListener onTaskListener, final boolean isUpdateTaskList) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The boolean result is not used; the server fetch in finally runs whether or
                    // not a cached list was found.
                    getTaskModuleFromLocal(onTaskListener, isUpdateTaskList);
                } catch (Exception e) {
                    Log.e(TAG, "queryModuleTask error is " + e.getMessage());
                } finally {
                    // Uses the same listener and isUpdateTaskList, so a TaskUtil refresh can
                    // happen twice, once from cache and once from the network.
                    getTaskModuleFromServer(onTaskListener, isUpdateTaskList);
                }
            }
        };
        AppExecutors.diskIO().execute(runnable);
    }

    /**
     * 获取签到数据，并显示（本地 + 网络获取）
     * @param onSignListener
     */
    public void querySignTask(final OnSignListener onSignListener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The local read may notify the listener and refresh TaskUtil before the
                    // network request starts.
                    getSignModuleFromLocal(onSignListener);
                } catch (Exception e) {
                    Log.e(TAG, "getSignModuleFromLocal error is" + e.getMessage());
                } finally {
                    // Network failures here report onLoadSign(false, null) even if the cached list
                    // was already delivered.
                    getSignModuleFromServer(onSignListener);
                }
            }
        };
        AppExecutors.diskIO().execute(runnable);
    }

    /**
     * 任务领取事件上报
     * @param item
     * @param onUploadListener
     * @param isUpdateTaskList
     */
    public void TaskReport(final Tasks item, final OnUploadListener onUploadListener, final boolean isUpdateTaskList) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HttpSynRequest.TaskReceiveReport(mContext, item, new OnUploadListener() {
                    @Override
                    public void onUploadResult(boolean result, SignResult signResult) {
                        // The caller's listener is invoked first and without a null check, before
                        // coins are refreshed.
                        onUploadListener.onUploadResult(result, signResult);
                        Log.i(TAG, "the TaskReport result is " + result);
                        if (result) {
                            //更新金币数,刷新更新
                            TaskUtil.getInstance(mContext).forceRefreshCoin(signResult);
                            if (isUpdateTaskList) {
                                // Passes a null listener, so the refetch only updates ad ids,
                                // TaskUtil's list and the cache; isUpdateTaskList is always true
                                // at this point.
                                getTaskModuleFromServer(null, isUpdateTaskList);
                            }
                        }
                    }
                });
            }
        };
        AppExecutors.diskIO().execute(runnable);
    }

    /**
     * 宝箱领取金币事件上报
     * @param coin
     * @param isDouble
     * @param onUploadListener
     * @param isUpdateTaskList
     */
    public void HoverBoxReport(final int coin, final int isDouble, final OnUploadListener onUploadListener, final boolean isUpdateTaskList) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HttpSynRequest.HoverBoxReport(mContext, coin, isDouble, new OnUploadListener() {
                    @Override
                    public void onUploadResult(boolean result, SignResult signResult) {
                        // Forwards the raw outcome of the box report; the coin and double flag are
                        // passed through to HttpSynRequest as given.
                        onUploadListener.onUploadResult(result, signResult);
                        Log.i(TAG, "the HoverBoxReport result is " + result);
                        if (result) {
                            //更新金币数,刷新更新
                            TaskUtil.getInstance(mContext).forceRefreshCoin(signResult);
                            if (isUpdateTaskList) {
                                // Same silent refetch as in TaskReport, refreshing the task list
                                // after a successful box claim.
                                getTaskModuleFromServer(null, isUpdateTaskList);
                            }
                        }
                    }
                });
            }
        };
        AppExecutors.diskIO().execute(runnable);
    }

    /**
     * 签到提醒事件上报
     * @param item
     * @param onUploadListener
     * @param isUpdateTaskList
     */
    public void signRemindReport(final Tasks item, final OnUploadListener onUploadListener, final boolean isUpdateTaskList) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HttpSynRequest.SignRemindReport(mContext, item, new OnUploadListener() {
                    @Override
                    public void onUploadResult(boolean result, SignResult signResult) {
                        // Unlike the other report methods this one tolerates a null listener and
                        // does not refresh coins, since only the task list is reloaded.
                        if (onUploadListener != null) {
                            onUploadListener.onUploadResult(result, signResult);
                        }
                        Log.i(TAG, "the SignRemindReport result is " + result);
                        if (result) {
                            //刷新更新
                            if (isUpdateTaskList) {
                                // With a null listener the refetch produces no callback; its only
                                // effects are TaskManager ad ids, TaskUtil's list and the cached
                                // JSON.
                                getTaskModuleFromServer(null, isUpdateTaskList);
                            }
                        }
                    }
                });
            }
        };
        AppExecutors.diskIO().execute(runnable);
    }

    /**
     * 观看完成一个视频后进行事件上报
     * @param item
     * @param onUploadListener
     * @param isUpdateTaskList
     */
    public void videoReport(final Tasks item, final OnUploadListener onUploadListener, final boolean isUpdateTaskList) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HttpSynRequest.VideoReport(mContext, item, new OnUploadListener() {
                    @Override
                    public void onUploadResult(boolean result, SignResult signResult) {
                        // Requires a non-null listener, as in TaskReport and HoverBoxReport.
                        onUploadListener.onUploadResult(result, signResult);
                        Log.i(TAG, "the result is " + result);
                        if (result) {
                            //更新金币数,刷新更新
                            TaskUtil.getInstance(mContext).forceRefreshCoin(signResult);
                            if (isUpdateTaskList) {
                                // The literal true matches isUpdateTaskList, which is already true
                                // inside this branch.
                                getTaskModuleFromServer(null, true);
                            }
                        }
                    }
                });
            }
        };
        AppExecutors.diskIO().execute(runnable);
    }
}
