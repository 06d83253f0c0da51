/*
 * Fixed SDK, protocol and format version strings plus a mutable version code, defaulting to 0.
 */
package sdk.telemetry.config;

public class VersionInfo {
    public static final String sdkVersion = "9.3.3";
    public static int versionCode;
    public static final String protocolVersion = "1.0.0";
    public static final String formatVersion = "1";
}
