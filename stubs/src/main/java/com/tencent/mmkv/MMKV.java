// Stand-in for Tencent MMKV (com.tencent:mmkv): its native library cannot load on a JVM. Each store is a
// properties file under <files dir>/mmkv, written on every change and re-read when another instance changed it,
// so values outlive the process as MMKV's do.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Properties;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static File rootDir;

    private final String mmapID;
    private final Properties values = new Properties();
    private long loadedStamp = -1;

    private MMKV(String mmapID) {
        this.mmapID = mmapID;
    }

    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        rootDir.mkdirs();
        return rootDir.getAbsolutePath();
    }

    public static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, SINGLE_PROCESS_MODE);
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(mmapID);
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, float value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, double value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, byte[] value) {
        return put(key, value == null ? null : Base64.getEncoder().encodeToString(value));
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        load();
        return values.getProperty(key, defaultValue);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String value = decodeString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int decodeInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(decodeString(key, null));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long decodeLong(String key, long defaultValue) {
        try {
            return Long.parseLong(decodeString(key, null));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void removeValueForKey(String key) {
        put(key, null);
    }

    private File file() {
        return new File(rootDir, mmapID);
    }

    /** Re-reads the file when it changed since this instance last read or wrote it. */
    private void load() {
        File file = file();
        long stamp = file.exists() ? file.lastModified() ^ file.length() : 0;
        if (stamp == loadedStamp) {
            return;
        }
        values.clear();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        loadedStamp = stamp;
    }

    private synchronized boolean put(String key, String value) {
        load();
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        File file = file();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        loadedStamp = file.lastModified() ^ file.length();
        return true;
    }
}
