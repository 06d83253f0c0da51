package com.syvotia.common;

import android.content.Context;

import com.google.gson.JsonElement;

/**
 * A module's entry point. Modules may also declare {@code onPreInit(Context)} and {@code onPreInitSub(Context)},
 * which are found by reflection.
 */
public interface IModuleInit {
    int getModuleId();

    void onInit(Context context, JsonElement moduleInitParams);

    void onInitSub(Context context, String moduleInitSubParams);
}
