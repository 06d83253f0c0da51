/*
 * Mutable static defaults for a native type label, source string and status.
 */
package sdk.telemetry.config;

public class PlatformSettings {
    public static String nativeType = "native";
    public static String nativeSource = "";
    public static int nativeStatus = 0;
}
