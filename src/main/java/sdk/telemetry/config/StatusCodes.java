/*
 * Integer status code constants; each named field equals the number in its name, with zero meaning
 * none.
 */
package sdk.telemetry.config;

public class StatusCodes {
    public static final int codeNone = 0;
    public static final int code112 = 112;
    public static final int code110 = 110;
    public static final int code113 = 113;
    public static final int code111 = 111;
    public static final int code114 = 114;
    public static final int code101 = 101;
    public static final int code120 = 120;
    public static final int code121 = 121;
}
