package com.syvotia.config;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Product feature switches and values, held in memory for the process.
 */
public class FeatureConfig {
    private static final ConcurrentHashMap<String, String> sFeatures = new ConcurrentHashMap<>();

    public static void addFeatureConfig(String key, String value) {
        if (key != null && value != null) {
            sFeatures.put(key, value);
        }
    }

    /**
     * @param config entries "key=value"; the value is everything after the first "=", entries without one are skipped
     */
    public static void setFeatureConfig(String[] config) {
        for (String entry : config) {
            int eq = entry.indexOf('=');
            if (eq > 0) {
                addFeatureConfig(entry.substring(0, eq), entry.substring(eq + 1));
            }
        }
    }

    public static String getFeatureConfig(String key) {
        return sFeatures.get(key);
    }

    public static String getFeatureConfig(String key, String defaultValue) {
        String value = sFeatures.get(key);
        return value == null ? defaultValue : value;
    }

    public static int getFeatureConfig(String key, int defaultValue) {
        String value = sFeatures.get(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
