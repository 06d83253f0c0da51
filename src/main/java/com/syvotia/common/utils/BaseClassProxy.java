package com.syvotia.common.utils;

import java.lang.reflect.Method;

/**
 * Reads system properties through android.os.SystemProperties, which apps reach only by reflection. On a JVM
 * host, where that class cannot answer, the Java system property of the same name is read.
 */
public class BaseClassProxy {

    public static String SystemProperties_get(String key) {
        return SystemProperties_get(key, "");
    }

    public static String SystemProperties_get(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, "");
            if (value != null && !value.isEmpty()) {
                return value;
            }
        } catch (Throwable ignored) {
            // Not reachable here: fall back below.
        }
        return System.getProperty(key, def);
    }
}
