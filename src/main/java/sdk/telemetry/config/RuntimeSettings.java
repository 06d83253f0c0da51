/*
 * Process-wide runtime settings: fixed platform and tag strings, mutable enabled and initialized
 * flags, a thread-safe session state and a default endpoint list.
 */
package sdk.telemetry.config;

public class RuntimeSettings {
    public static final String platformName = "Android";
    public static final String osName = "Android";
    public static final String logTag = "MobclickAgent";
    public static boolean enabled = true;
    public static boolean initialized = false;
    public static final String configKey = "cfgfd";
    public static final String configStateKey = "iscfg";
    /**
     * Starts at 1 and is touched only through the synchronized accessors below, so writes from one
     * thread are visible to readers on others.
     */
    private static int sessionState = 1;
    /**
     * Captured when this class loads, so reassigning the two EndpointConfig fields afterwards does
     * not change this array.
     */
    public static String[] endpointUrls = {EndpointConfig.primaryLogUrl, EndpointConfig.secondaryLogUrl};
    /**
     * Fixed once at class load from an external debug flag.
     */
    public static final boolean logEnabled = com.umeng.commonsdk.statistics.common.MLog.DEBUG;

    public static synchronized void setState(int state) {
        sessionState = state;
    }

    public static synchronized int getState() {
        return sessionState;
    }
}
