package com.syvotia.base.notifier;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvotia.base.storage.KeyValueStore;
import com.syvotia.config.ConfigManager;
import com.syvotia.http.exception.ApiException;

import java.lang.reflect.Type;

/**
 * A notifier as a module writes one: the Wi-Fi module's config (module 13) from the config center, cached under
 * its key, so a page that calls load() sees the last value first and then the fresh one.
 */
public class WifiConfigNotifierExample extends SimpleNotifier<JsonObject> {
    static final String CACHE_KEY = "example_wifi_module_config";
    private final Context context;

    public WifiConfigNotifierExample(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected String getCacheKey() {
        return CACHE_KEY;
    }

    @Override
    protected Type getType() {
        return JsonObject.class;
    }

    @Override
    protected void fetchData() {
        ConfigManager.getModuleConfig(context, 13, new ConfigManager.RequestCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                KeyValueStore.getInstance().putObject(CACHE_KEY, data);
                notifySuccess(data.getAsJsonObject());
            }

            @Override
            public void onError(ApiException e) {
                notifyError(e.getMessage());
            }

            @Override
            public void onFail(int code, String message) {
                notifyError(message);
            }
        });
    }
}
