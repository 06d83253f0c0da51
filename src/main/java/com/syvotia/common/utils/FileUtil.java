package com.syvotia.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects in the app's private files, one file per key.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    private static File file(Context context, String key) {
        return new File(context.getFilesDir(), "obj_" + key);
    }

    public static void saveObject(Context context, String key, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key)))) {
            out.writeObject(object);
        } catch (Exception e) {
            BLog.e(TAG, "saveObject " + key + ": " + e);
        }
    }

    /**
     * Returns null when nothing is saved under the key or the saved object is not of the given class.
     */
    public static Object getObject(Context context, String key, Class<?> clazz) {
        File file = file(context, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object object = in.readObject();
            return clazz.isInstance(object) ? object : null;
        } catch (Exception e) {
            BLog.e(TAG, "getObject " + key + ": " + e);
            return null;
        }
    }

    public static void removeObject(Context context, String key) {
        file(context, key).delete();
    }
}
