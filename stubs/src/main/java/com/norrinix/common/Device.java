// Stand-in for com.norrinix.common.Device (norrinix "Reaper" ad loader, not served): an SDK's test mode is the
// debug switch (system property) debug.reaper.test.<sdk name>.
package com.norrinix.common;

public class Device {
    public static boolean isSdkTestMode(String sdkName) {
        return Boolean.getBoolean("debug.reaper.test." + sdkName);
    }
}
