/*
 * Module entry that reports id 13 through getModuleId. Both init callbacks ignore their context
 * and parameters and do nothing.
 */
package com.syvotia.wifi;

import android.content.Context;

import com.syvotia.common.IModuleInit;
import com.google.gson.JsonElement;

public class WifiModuleInit implements IModuleInit {

    private static String TAG = "WifiModuleInit";

    @Override
    public int getModuleId() {
        return 13;
    }

    @Override
    public void onInit(Context context, JsonElement moduleInitParams) {
    }

    @Override
    public void onInitSub(Context context, String moduleInitSubParams) {
    }
}
