package com.syvotia.config;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvotia.base.storage.KeyValueStore;
import com.syvotia.config.appmodule.AppModuleRequestBean;
import com.syvotia.config.constant.ConfigData;
import com.syvotia.http.EasyHttp;
import com.syvotia.http.callback.SimpleCallBack;
import com.syvotia.http.exception.ApiException;

/**
 * Client of the config center: module config and the app's own API calls, signed with the app key, config type
 * and the login token. Answers arrive on the main thread.
 */
public class ConfigManager {
    public static final String REQUEST_BASE_URL = "https://config.syvotia.example/";
    private static final String MODULE_CONFIG_URL = REQUEST_BASE_URL + "config/module";

    public interface RequestCallback {
        /** @param data the answer's "data" */
        void onSuccess(JsonElement data);

        /** No answer from the server. */
        void onError(ApiException e);

        /** The server answered with an error code, e.g. ConfigData.ErrorCode.TOKEN_TIMEOUT. */
        void onFail(int code, String message);
    }

    /** The same contract, under the name the module config code uses. */
    public interface ModuleConfigCallback extends RequestCallback {
    }

    public interface ConfigListener {
        void onConfigUpdateChanged(Context context, JsonElement configData);
    }

    /** @param moduleId 0 for every module of the app, else that module alone */
    public static void getModuleConfig(Context context, int moduleId, RequestCallback callback) {
        post(context, MODULE_CONFIG_URL, AppModuleRequestBean.create(context, moduleId), callback);
    }

    /**
     * Posts json to url (relative to EasyHttp's base URL, or absolute). The server answers
     * {"code":int,"msg":str,"data":...}; code 0 is success.
     */
    public static void post(Context context, String url, String json, final RequestCallback callback) {
        EasyHttp.post(url)
                .headers("appKey", ConfigData.APP_KEY)
                .headers("configType", ConfigData.CONFIG_TYPE)
                .headers("token", KeyValueStore.getInstance().getStore().decodeString("base_config_token", ""))
                .upJson(json)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String body) {
                        JsonObject answer;
                        try {
                            answer = JsonParser.parseString(body).getAsJsonObject();
                        } catch (RuntimeException e) {
                            callback.onFail(ConfigData.ErrorCode.UNKNOWN, "bad answer: " + body);
                            return;
                        }
                        int code = answer.has("code") ? answer.get("code").getAsInt() : ConfigData.ErrorCode.UNKNOWN;
                        if (code == ConfigData.ErrorCode.SUCCESS) {
                            callback.onSuccess(answer.get("data"));
                        } else {
                            callback.onFail(code, answer.has("msg") ? answer.get("msg").getAsString() : "");
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        callback.onError(e);
                    }
                });
    }

    public static int getAccountId(Context context) {
        return KeyValueStore.getInstance().getStore().decodeInt("base_account_id", 0);
    }

    public static void setAccountId(Context context, int accountId) {
        KeyValueStore.getInstance().getStore().encode("base_account_id", accountId);
    }

    public static void setToken(Context context, String token) {
        KeyValueStore.getInstance().getStore().encode("base_config_token", token);
    }
}
