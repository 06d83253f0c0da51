/*
 * Static wrappers around ConfigManager that build JSON bodies for the task, sign, account and
 * login features and pass the replies to listener callbacks. The report methods read module data
 * cached by FileUtil under TASK_DATA_FILENAME or SIGN_DATA_FILENAME and take the strategy ids from
 * it. When that cache is empty they send nothing and call no listener. The account id comes from
 * the stored LoginInfo, or -1 without one, except in HoverBoxReport, which asks ConfigManager.
 * login blanks the token, posts, stores the returned account id and token, and hands the database
 * writes to a LoginDBRunnable on AppExecutors.diskIO().
 */
package com.syvotia.task.model.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.FileUtil;
import com.syvotia.config.ConfigManager;
import com.syvotia.config.constant.ConfigData;
import com.syvotia.config.exception.ConfigExceptionHandler;
import com.syvotia.http.exception.ApiException;
import com.syvotia.task.common.CommonConfiguration;
import com.syvotia.task.common.TaskConfigModule;
import com.syvotia.task.constants.SDKConstants;
import com.syvotia.task.listener.OnLoadDataListener;
import com.syvotia.task.listener.OnLoginListener;
import com.syvotia.task.listener.OnSignListener;
import com.syvotia.task.listener.OnUploadListener;
import com.syvotia.task.model.dao.LoginInfoDao;
import com.syvotia.task.model.entity.LoginDBRunnable;
import com.syvotia.task.model.entity.LoginInfo;
import com.syvotia.task.model.network.entity.LoginRequest;
import com.syvotia.task.model.network.entity.LoginResponse;
import com.syvotia.task.sign.bean.SignResult;
import com.syvotia.task.sign.bean.SignRootBean;
import com.syvotia.task.sign.bean.SignTasks;
import com.syvotia.task.util.AppExecutors;
import com.syvotia.task.welfaretask.bean.TaskRootBean;
import com.syvotia.task.welfaretask.bean.Tasks;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpSynRequest {
    /**
     * Cache file names read through FileUtil.getObject: task reports parse TASK_DATA_FILENAME into
     * TaskRootBean, and executeSign parses SIGN_DATA_FILENAME into SignRootBean.
     */
    public static final String TASK_DATA_FILENAME = "task_data";
    public static final String ACCOUNT_DATA_FILENAME = "account_data";
    public static final String SIGN_DATA_FILENAME = "sign_data";
    private static final String TAG = "HttpSynRequest";

    /**
     * 数据上报
     * 宝箱奖励
     */
    public static void HoverBoxReport(final Context context, int coin, int isDouble, final OnUploadListener listener) {
        // A null or empty cache leaves taskRootBean null, and the method then returns without a
        // request and without a callback.
        String cfg = (String) FileUtil.getObject(context, HttpSynRequest.TASK_DATA_FILENAME, String.class);
        TaskRootBean taskRootBean = null;
        if (!TextUtils.isEmpty(cfg)) {
            Gson gson = new GsonBuilder().create();
            taskRootBean = gson.fromJson(cfg, TaskRootBean.class);
        }
        if (taskRootBean != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("appId", AppSpec.getAppId());
            // Unlike the other reports, the account id comes from ConfigManager rather than from
            // the stored LoginInfo, and moduleId is fixed to the task module instead of coming
            // from a Tasks object.
            params.put("accountId", ConfigManager.getAccountId(context));
            params.put("moduleId", ConfigData.ModuleId.TASK);
            params.put("moduleStrategyId", taskRootBean.getModuleStrategyId());
            params.put("taskStrategyId", taskRootBean.getTaskStrategyId());
            params.put("isDouble", isDouble);
            params.put("coin", coin);
            // fastjson turns the map into the POST body. HashMap keeps no key order, so the order
            // of fields in the body is not fixed.
            final String mapJson = JSON.toJSONString(params);
            ConfigManager.post(context, URLConstants.URL_API_BOX_REPORT, mapJson, new ConfigManager.RequestCallback() {
                @Override
                public void onSuccess(JsonElement jsonElement) {
                    // The whole element is parsed as a SignResult and given the coin exchange rate
                    // from CommonConfiguration before the listener gets true. Like the other
                    // report methods, it calls the listener without a null check, so callers must
                    // pass one.
                    SignResult signResult = new Gson().fromJson(jsonElement.toString(), SignResult.class);
                    signResult.setExRate(new CommonConfiguration().getCoinExRate(context));
                    listener.onUploadResult(true, signResult);
                }

                @Override
                public void onError(ApiException e) {
                    // Both onError and onFail report false with no result; only onFail logs the
                    // server message.
                    listener.onUploadResult(false, null);
                }

                @Override
                public void onFail(int code, String message) {
                    Log.e(TAG, "TaskReceiveReport the error is " + message);
                    listener.onUploadResult(false, null);
                }
            });
        }
    }

    /**
     * 数据上报
     * 签到提醒
     */
    public static void SignRemindReport(Context context, Tasks tasks, OnUploadListener listener) {
        final LoginInfo loginInfo = LoginInfoDao.getCurrentLoginInfo(context);
        // -1 stands for no stored login and is still sent as accountId, whereas logOut and login
        // drop any id that is not positive.
        int accountId = -1;
        if (loginInfo != null) {
            accountId = loginInfo.getAccountId();
        }

        String cfg = (String) FileUtil.getObject(context, HttpSynRequest.TASK_DATA_FILENAME, String.class);
        TaskRootBean taskRootBean = null;
        if (!TextUtils.isEmpty(cfg)) {
            Gson gson = new GsonBuilder().create();
            taskRootBean = gson.fromJson(cfg, TaskRootBean.class);
        }
        if (taskRootBean != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("appId", AppSpec.getAppId());
            params.put("accountId", accountId);
            // moduleId, taskId and coin come from the Tasks argument, and the two strategy ids
            // come from the cached task config.
            params.put("moduleId", tasks.getModuleId());
            params.put("moduleStrategyId", taskRootBean.getModuleStrategyId());
            params.put("taskStrategyId", taskRootBean.getTaskStrategyId());
            params.put("taskId", tasks.getTaskId());
            params.put("coin", tasks.getCoin());
            final String mapJson = JSON.toJSONString(params);
            ConfigManager.post(context, URLConstants.URL_API_SIGN_REMIND_REPORT, mapJson, new ConfigManager.RequestCallback() {
                @Override
                public void onSuccess(JsonElement jsonElement) {
                    // The listener gets true only when "status" is 1, and false for any other status
                    // or a body that does not parse. A null element leaves the listener uncalled.
                    if (jsonElement != null) {
                        try {
                            String json = jsonElement.toString();
                            JSONObject jsonObject = new JSONObject(json);
                            int status = jsonObject.getInt("status");
                            listener.onUploadResult(status == 1, null);
                        } catch (JSONException e1) {
                            Log.e(TAG, "SignRemindReport JSONException is " + e1.getMessage());
                            listener.onUploadResult(false, null);
                        } catch (Exception e2) {
                            // Any other exception, including one thrown by the listener itself, is
                            // only logged and causes no further callback.
                            Log.e(TAG, "SignRemindReport error is " + e2.getMessage());
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    listener.onUploadResult(false, null);
                }

                @Override
                public void onFail(int code, String message) {
                    Log.e(TAG, "SignRemindReport the error is " + message);
                    listener.onUploadResult(false, null);
                }
            });
        }
    }

    /**
     * 数据上报
     * 任务领取上报
     */
    public static void TaskReceiveReport(final Context context, Tasks tasks, final OnUploadListener listener) {
        // Same lookup as the other reports: the stored login's account id, or -1 when there is
        // none.
        final LoginInfo loginInfo = LoginInfoDao.getCurrentLoginInfo(context);
        int accountId = -1;
        if (loginInfo != null) {
            accountId = loginInfo.getAccountId();
        }

        String cfg = (String) FileUtil.getObject(context, HttpSynRequest.TASK_DATA_FILENAME, String.class);
        TaskRootBean taskRootBean = null;
        if (!TextUtils.isEmpty(cfg)) {
            Gson gson = new GsonBuilder().create();
            taskRootBean = gson.fromJson(cfg, TaskRootBean.class);
        }
        if (taskRootBean != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("appId", AppSpec.getAppId());
            params.put("accountId", accountId);
            params.put("moduleId", tasks.getModuleId());
            params.put("moduleStrategyId", taskRootBean.getModuleStrategyId());
            params.put("taskStrategyId", taskRootBean.getTaskStrategyId());
            params.put("taskId", tasks.getTaskId());
            // Only this report sends a type field, and it takes its value from the task's unit.
            params.put("type", tasks.getUnit());
            params.put("coin", tasks.getCoin());
            final String mapJson = JSON.toJSONString(params);
            ConfigManager.post(context, URLConstants.URL_API_RECEIVE_REPORT, mapJson, new ConfigManager.RequestCallback() {
                @Override
                public void onSuccess(JsonElement jsonElement) {
                    // A successful reply is parsed as SignResult and given the current coin
                    // exchange rate, so the listener receives the reward and the rate together.
                    SignResult result = new Gson().fromJson(jsonElement.toString(), SignResult.class);
                    result.setExRate(new CommonConfiguration().getCoinExRate(context));
                    listener.onUploadResult(true, result);
                }

                @Override
                public void onError(ApiException e) {
                    listener.onUploadResult(false, null);
                }

                @Override
                public void onFail(int code, String message) {
                    Log.e(TAG, "TaskReceiveReport the error is " + message);
                    listener.onUploadResult(false, null);
                }
            });
        }
    }

    /**
     * 数据上报
     * 视频奖励
     */
    public static void VideoReport(Context context, Tasks tasks, final OnUploadListener listener) {
        final LoginInfo loginInfo = LoginInfoDao.getCurrentLoginInfo(context);
        int accountId = -1;
        if (loginInfo != null) {
            accountId = loginInfo.getAccountId();
        }

        String cfg = (String) FileUtil.getObject(context, HttpSynRequest.TASK_DATA_FILENAME, String.class);
        TaskRootBean taskRootBean = null;
        if (!TextUtils.isEmpty(cfg)) {
            Gson gson = new GsonBuilder().create();
            taskRootBean = gson.fromJson(cfg, TaskRootBean.class);
        }
        if (taskRootBean != null) {
            // The body has the same keys as in SignRemindReport, but the reply is parsed into a
            // SignResult instead of being checked for a status.
            Map<String, Object> params = new HashMap<>();
            params.put("appId", AppSpec.getAppId());
            params.put("accountId", accountId);
            params.put("moduleId", tasks.getModuleId());
            params.put("moduleStrategyId", taskRootBean.getModuleStrategyId());
            params.put("taskStrategyId", taskRootBean.getTaskStrategyId());
            params.put("taskId", tasks.getTaskId());
            params.put("coin", tasks.getCoin());
            final String mapJson = JSON.toJSONString(params);
            ConfigManager.post(context, URLConstants.URL_API_WELFARE_VIDEO, mapJson, new ConfigManager.RequestCallback() {
                @Override
                public void onSuccess(JsonElement jsonElement) {
                    SignResult result = new Gson().fromJson(jsonElement.toString(), SignResult.class);
                    result.setExRate(new CommonConfiguration().getCoinExRate(context));
                    listener.onUploadResult(true, result);
                }

                @Override
                public void onError(ApiException e) {
                    listener.onUploadResult(false, null);
                }

                @Override
                public void onFail(int code, String message) {
                    Log.e(TAG, "VideoReport error  is " + message);
                    listener.onUploadResult(false, null);
                }
            });
        }
    }

    /**
     * 执行签到
     */
    public static void executeSign(final Context context, SignTasks tasks, final OnSignListener listener) {
        final LoginInfo loginInfo = LoginInfoDao.getCurrentLoginInfo(context);
        int accountId = -1;
        if (loginInfo != null) {
            accountId = loginInfo.getAccountId();
        }

        // Reads the sign cache rather than the task cache and fixes moduleId to the sign module.
        String cfg = (String) FileUtil.getObject(context, HttpSynRequest.SIGN_DATA_FILENAME, String.class);
        SignRootBean signRootBean = null;
        if (!TextUtils.isEmpty(cfg)) {
            Gson gson = new GsonBuilder().create();
            signRootBean = gson.fromJson(cfg, SignRootBean.class);
        }
        if (signRootBean != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("appId", AppSpec.getAppId());
            params.put("accountId", accountId);
            params.put("moduleId", ConfigData.ModuleId.SIGN);
            params.put("moduleStrategyId", signRootBean.getModuleStrategyId());
            params.put("taskStrategyId", signRootBean.getTaskStrategyId());
            // taskId and coin depend on progress. STATUS_PROGRESS_HASSIGN sends the next day
            // (signDays + 1) with the base coin, and STATUS_PROGRESS_HASREWARD sends the current
            // day with the incentive coin; with signDays 3 that gives taskId 4 or 3. Any other
            // progress leaves out both keys, while progress itself is always sent.
            if (tasks.getProgress() == SDKConstants.STATUS_PROGRESS_HASSIGN) {
                params.put("taskId", signRootBean.getSignDays() + 1);
                params.put("coin", tasks.getCoin());
            } else if (tasks.getProgress() == SDKConstants.STATUS_PROGRESS_HASREWARD) {
                params.put("taskId", signRootBean.getSignDays());
                params.put("coin", tasks.getIncentiveCoin());
            }
            params.put("progress", tasks.getProgress());
            final String mapJson = JSON.toJSONString(params);
            ConfigManager.post(context, URLConstants.URL_API_SIGN_REPORT, mapJson, new ConfigManager.RequestCallback() {
                @Override
                public void onSuccess(JsonElement jsonElement) {
                    // The parsed result carries the exchange rate to onSignResult, so sign callers
                    // get the same shape as the task reports.
                    SignResult result = new Gson().fromJson(jsonElement.toString(), SignResult.class);
                    result.setExRate(new CommonConfiguration().getCoinExRate(context));
                    listener.onSignResult(true, result);
                }

                @Override
                public void onError(ApiException e) {
                    listener.onSignResult(false, null);
                }

                @Override
                public void onFail(int code, String message) {
                    Log.e(TAG, "executeSign error  is " + message);
                    listener.onSignResult(false, null);
                }
            });
        }
    }

    /**
     * 获取账户模块数据
     */
    public static void getAccountMoudle(final Context context, final OnLoadDataListener listener) {
        // The account, sign and task loaders each pass their own module id to getModuleConfig,
        // null-check the listener, and on success hand the raw JsonElement through without parsing
        // it.
        ConfigManager.getModuleConfig(context, ConfigData.ModuleId.ACCOUNT, new ConfigManager.RequestCallback() {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                if (listener != null) {
                    listener.onLoadResult(true, jsonElement);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (listener != null) {
                    listener.onLoadResult(false, null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (listener != null) {
                    listener.onLoadResult(false, null);
                }
            }
        });
    }

    /**
     * 获取签到模块数据
     */
    public static void getSignMoudle(final Context context, final OnLoadDataListener listener) {
        ConfigManager.getModuleConfig(context, ConfigData.ModuleId.SIGN, new ConfigManager.RequestCallback() {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                if (listener != null) {
                    listener.onLoadResult(true, jsonElement);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (listener != null) {
                    listener.onLoadResult(false, null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (listener != null) {
                    listener.onLoadResult(false, null);
                }
            }
        });
    }

    /**
     * 获取福利任务模块数据
     */
    public static void getTaskMoudle(final Context context, final OnLoadDataListener listener) {
        ConfigManager.getModuleConfig(context, ConfigData.ModuleId.TASK, new ConfigManager.RequestCallback() {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                if (listener != null) {
                    listener.onLoadResult(true, jsonElement);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (listener != null) {
                    Log.e(TAG, " getTaskMoudle ApiException is " + e.getMessage());
                    // On an API error the cached task config is checked first. If it holds at
                    // least one task card, the listener gets no callback at all and callers are
                    // left with the cached cards. Only an empty or missing cache gives a false
                    // result.
                    TaskRootBean taskRootBean = TaskConfigModule.getTaskConfig(context);
                    //缓存有数据
                    if (taskRootBean != null && taskRootBean.getTaskCards() != null && taskRootBean.getTaskCards().size() > 0) {
                        return;
                    } else { //缓存无数据
                        listener.onLoadResult(false, null);
                    }
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (listener != null) {
                    Log.e(TAG, " getTaskMoudle error is " + message);
                    listener.onLoadResult(false, null);
                }

                //处理错误
                new ConfigExceptionHandler();
                // Every failure code goes to ConfigExceptionHandler.handleError, even when
                // listener is null. Because of the cast, the Context passed in must be an
                // Activity.
                ConfigExceptionHandler.handleError((Activity) context, code);
            }
        });
    }

    /**
     * 登录退出
     */
    public static void logOut(final Context context,
                              final OnLoginListener onLoginListener) {
        LoginInfo loginInfo = LoginInfoDao.getCurrentLoginInfo(context);
        int accountId = -1;
        if (loginInfo != null) {
            accountId = loginInfo.getAccountId();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appId", AppSpec.getAppId());
        // accountId is sent only when it is positive, so without a stored login the body holds
        // only appId.
        if (accountId > 0) {
            params.put("accountId", accountId);
        }
        String mapJson = JSON.toJSONString(params);
        ConfigManager.post(context, URLConstants.URL_API_LOGOUT, mapJson, new ConfigManager.RequestCallback() {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                // Local state changes only after the server accepts the logout:
                // LoginInfoDao.loginOut runs and the cached task configs are removed. On error or
                // fail nothing local is touched.
                LoginInfoDao.loginOut(context);
                TaskConfigModule.cleanTaskConfigs(context);
                if (onLoginListener != null) {
                    onLoginListener.onSuccess(0, null);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (onLoginListener != null) {
                    // Failures pass the code with a null message, whereas login passes the message
                    // as well.
                    onLoginListener.onFailed(e.getCode(), null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (onLoginListener != null) {
                    onLoginListener.onFailed(code, null);
                }
            }
        });
    }

    /**
     * 登录
     */
    public static void login(final Context context, final LoginRequest loginRequest,
                             final OnLoginListener onLoginListener) {
        LoginInfo loginInfo = LoginInfoDao.getCurrentLoginInfo(context);
        int accountId = -1;
        if (loginInfo != null) {
            accountId = loginInfo.getAccountId();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appId", AppSpec.getAppId());
        params.put("openId", loginRequest.getOpenId());
        params.put("platform", loginRequest.getPlatform());
        params.put("headerImg", loginRequest.getHeaderImg());
        params.put("nickName", loginRequest.getNickName());
        params.put("address", loginRequest.getAddress());
        if (accountId > 0) {
            params.put("accountId", accountId);
        }

        // The stored token is blanked before the request and replaced only on success, so after a
        // failed login it stays empty.
        ConfigManager.setToken(context, "");
        String mapJson = JSON.toJSONString(params);
        ConfigManager.post(context, URLConstants.URL_API_LOGIN, mapJson, new ConfigManager.RequestCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                Gson gson = new GsonBuilder().create();
                // The reply element is mapped directly to LoginResponse through a TypeToken type.
                Type type = new TypeToken<LoginResponse>() {
                }.getType();
                LoginResponse response = gson.fromJson(data, type);

                // Account id and token are stored in this callback, while the database rows are
                // written later on the disk executor. The listener may therefore hear of success
                // before LoginInfo and ProfileInfo are saved; the broadcast from LoginDBRunnable
                // signals when they are.
                ConfigManager.setAccountId(context, response.getAccountId());
                ConfigManager.setToken(context, response.getToken());
                LoginDBRunnable dbRunnable = new LoginDBRunnable(loginRequest, response, response);
                AppExecutors.diskIO().execute(dbRunnable);

                if (onLoginListener != null) {
                    onLoginListener.onSuccess(0, response);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (onLoginListener != null) {
                    // Both failure paths forward the code and the message, and neither changes
                    // stored state apart from the token already blanked above.
                    onLoginListener.onFailed(e.getCode(), e.getMessage());
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (onLoginListener != null) {
                    onLoginListener.onFailed(code, message);
                }
            }
        });
    }

}
