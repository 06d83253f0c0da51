package com.syvotia.report;

import com.syvotia.config.constant.ConfigData;

import java.util.HashMap;

/**
 * Local routing defaults per REPORT_TYPE_&lt;MODULE&gt; key, used when FeatureConfig has no value: "0" Qdas
 * only, "1" Qdas and Umeng, anything else Umeng only. News and video feed report to Qdas only, as the
 * deprecated name-based routing does; every other module to both.
 */
class Config {
    private static final String REPORT_BOTH = "1";
    private static final HashMap<String, String> sLocal = new HashMap<>();

    static {
        sLocal.put("REPORT_TYPE_" + ConfigData.ModuleName.IMAGE_TEXT.toUpperCase(), "0");
        sLocal.put("REPORT_TYPE_" + ConfigData.ModuleName.VIDEO.toUpperCase(), "0");
    }

    static String getReportTypeLocal(String key) {
        String type = sLocal.get(key);
        return type == null ? REPORT_BOTH : type;
    }
}
