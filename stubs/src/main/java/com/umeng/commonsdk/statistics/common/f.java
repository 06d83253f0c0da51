// Stand-in for Umeng common SDK's debug-log flag (not served by any registry), named as its caller
// writes it. UMConfigure.setLogEnabled sets it.
package com.umeng.commonsdk.statistics.common;

public class f {
    public static boolean a = false;
}
