// Stand-in for com.norrinix.loader.ReaperAdSDK (norrinix "Reaper" ad loader, not served). Only the member the
// config code calls; the ads branch holds the full stand-in, which replaces this file.
package com.norrinix.loader;

import android.content.Context;

public class ReaperAdSDK {
    static String configData;

    /** The cloud's ad config; the stand-in keeps it. */
    public static void updateReaperConfigData(Context ctx, String data) {
        configData = data;
    }
}
