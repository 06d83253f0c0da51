/*
 * Plain holder for one device entry parsed from a response array.
 */
package com.os.uac.model;

public class DeviceInfo {
    public String model;
    public String time;
    public String m1;
    public String osName;
}
