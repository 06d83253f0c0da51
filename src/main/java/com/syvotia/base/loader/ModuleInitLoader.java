package com.syvotia.base.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syvotia.common.IModuleInit;
import com.syvotia.common.utils.BLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the modules' IModuleInit classes, in order, from the comma-separated class names of the
 * manifest's "ModuleInits" meta-data. A class missing from the build is logged and skipped.
 */
public class ModuleInitLoader {
    private static final String TAG = "ModuleInitLoader";
    private static final String META_KEY = "ModuleInits";

    private final Context context;

    public ModuleInitLoader(Context context) {
        this.context = context;
    }

    public List<IModuleInit> load() {
        List<IModuleInit> inits = new ArrayList<>();
        String names;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            names = metaData == null ? null : metaData.getString(META_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            names = null;
        }
        if (names == null) {
            return inits;
        }
        for (String name : names.split(",")) {
            try {
                inits.add((IModuleInit) Class.forName(name.trim()).newInstance());
            } catch (ReflectiveOperationException e) {
                BLog.e(TAG, "cannot load module init " + name + ": " + e);
            }
        }
        return inits;
    }
}
