/*
 * Holds mutable static strings naming log endpoints, a config file, a log table and several
 * channel identifiers, shared process-wide so any code can read or reassign them.
 */
package sdk.telemetry.config;

public class EndpointConfig {
    public static String configFileName = "zcfg";
    public static String primaryLogUrl = "https://ulogs.umeng.com";
    public static String secondaryLogUrl = "https://ulogs.umengcloud.com";
    public static String unifyLogsName = "unify_logs";
    public static String unifyLogsTable = "unify_logs";
    public static String shareChannel = "umpx_share";
    public static String pushRegisterChannel = "umpx_push_register";
    public static String pushLaunchChannel = "umpx_push_launch";
    public static String pushLogsChannel = "umpx_push_logs";
    public static String pikachuName = "pikachu";
    /**
     * Neither this URL nor the next is part of the default endpoint list built in RuntimeSettings.
     */
    public static String alternateLogUrl = "https://alogus.umeng.com";
    public static String backupLogUrl = "https://alogsus.umeng.com";
}
