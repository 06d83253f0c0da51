/*
 * Sends log lines to android.util.Log under one fixed tag, each prefixed with the caller's
 * location. Info and debug lines are written only when debugEnabled is set or verbose was switched
 * on at class load from SystemDataUtil. Warn, error and exception lines are always written. The
 * caller's location is found from the current thread's stack trace.
 */
package com.dalrira.updatecheck.util;

import android.util.Log;

public class Logger {
    /**
     * Set once at class load; setDebugEnabled cannot turn it off.
     */
    private static boolean verbose = false;
    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean flag) {
        debugEnabled = flag;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Every line uses this tag; the logTag arguments appear only in the fallback location text.
     */
    private static String tag = "AppUpCheck";

    static {
        verbose = SystemDataUtil.isDebugLogEnabled();
    }

    public static void logInfo(String logTag, String message) {
        if (debugEnabled || verbose) {
            String callerLocation = getCallerLocation(logTag);
            Log.i(tag, "[" + callerLocation + "] " + message);
        }
    }

    public static void logError(String logTag, String message) {
        String callerLocation = getCallerLocation(logTag);
        Log.e(tag, "[" + callerLocation + "] " + message);
    }

    public static void logWarn(String logTag, String message) {
        String callerLocation = getCallerLocation(logTag);
        Log.w(tag, "[" + callerLocation + "] " + message);
    }

    public static void logDebug(String logTag, String message) {
        if (debugEnabled || verbose) {
            String callerLocation = getCallerLocation(logTag);
            Log.d(tag, "[" + callerLocation + "] " + message);
        }
    }

    public static void logException(String logTag, Throwable throwable) {
        String callerLocation = getCallerLocation(logTag);
        Log.e(tag, "[" + callerLocation + "] ", throwable);
        // The trace is also printed to standard error; a null throwable is skipped here.
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

    public static void logExceptionWithMessage(String logTag, String message, Throwable throwable) {
        String callerLocation = getCallerLocation(logTag);
        Log.e(tag, "[" + callerLocation + "] " + message, throwable);
    }

    /**
     * Describes the calling code as "(file:line) method", falling back to the given tag.
     */
    private static String getCallerLocation(String logTag) {
        // Index 4 is taken as the caller of the public log method. That holds only while the
        // frames above it are the stack-trace call itself, getCallerLocation and a single log
        // method; calling through another wrapper shifts the frame.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null) {
            StackTraceElement stackTraceElement;
            String fileName;
            int lineNumber;
            // A short stack falls back to the first frame that is not native and not from Thread
            // or Logger; if every frame is skipped, the result is "unknown".
            if (stackTrace == null || stackTrace.length <= 4) {
                for (StackTraceElement element : stackTrace) {
                    if (element.isNativeMethod() || element.getClassName().equals(Thread.class.getName()) || element.getClassName().equals(Logger.class.getName())) {
                        continue;
                    }
                    fileName = element.getFileName();
                    String methodName = element.getMethodName();
                    lineNumber = element.getLineNumber();
                    // Frames without a file name or with a negative line number fall back to
                    // "logTag methodName".
                    if (fileName == null || lineNumber < 0) {
                        return logTag + " " + methodName;
                    }
                    return "(" + fileName + ":" + lineNumber + ") " + methodName;
                }
            } else {
                stackTraceElement = stackTrace[4];
                fileName = stackTraceElement.getFileName();
                String methodName = stackTraceElement.getMethodName();
                lineNumber = stackTraceElement.getLineNumber();
                if (fileName == null || lineNumber < 0) {
                    return logTag + " " + methodName;
                }
                return "(" + fileName + ":" + lineNumber + ") " + methodName;
            }
        }
        return "unknown";
    }
}
