/*
 * Routes one bridge listener to the navigator and UI bridge singletons by checking which callback
 * interfaces it implements; an object implementing both is installed in both, and passing null
 * clears both.
 */
package com.syvotia.base.bridge;

import com.syvotia.base.navigation.ModuleNavigator;

public class BridgeRegistry {
    private static class InstanceHolder {
        private static final BridgeRegistry instance = new BridgeRegistry();
    }

    public static BridgeRegistry getInstance() {
        return InstanceHolder.instance;
    }

    public void register(BridgeListener callback) {
        if (callback == null) {
            ModuleNavigator.getInstance().setCallback(null);
            UiBridge.getInstance().registerCallback(null);
            return;
        }

        // A listener implementing neither interface is ignored.
        if (callback instanceof ModuleNavigator.Callback) {
            ModuleNavigator.getInstance().setCallback((ModuleNavigator.Callback) callback);
        }

        if (callback instanceof UiBridge.UiCallback) {
            UiBridge.getInstance().registerCallback((UiBridge.UiCallback) callback);
        }
    }
}
