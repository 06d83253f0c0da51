package com.dalrira.updatecheck.util;

import android.content.Context;

import java.io.File;

/**
 * The one folder downloads go to (files/updatecheck, shared through the FileProvider).
 */
public class DownloadDirCleaner {

    private static File getDir(Context context) {
        File dir = new File(context.getFilesDir(), "updatecheck");
        dir.mkdirs();
        return dir;
    }

    public static String getFilePath(Context context, String fileName) {
        return new File(getDir(context), fileName).getAbsolutePath();
    }

    public static void clean(Context context) {
        File[] files = getDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
