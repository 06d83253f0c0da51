// Stand-in for Umeng common SDK's MLog debug-log flag DEBUG (the SDK is served as com.umeng.umsdk:common, an AAR, but
// stays a stand-in: its classes fail the JVM's bytecode verifier). UMConfigure.setLogEnabled sets it, as in the SDK.
package com.umeng.commonsdk.statistics.common;

public class MLog {
    public static boolean DEBUG = false;
}
