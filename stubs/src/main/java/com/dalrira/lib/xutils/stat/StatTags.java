// Stand-in for the maker's xutils stat library StatTags (not served by any registry): the tags the
// app's analytics reports carry, read from the installed app.
package com.dalrira.lib.xutils.stat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class StatTags {
    public static Map<String, String> getTags(Context context) {
        Map<String, String> tags = new HashMap<>();
        tags.put("pkg", context.getPackageName());
        tags.put("os", String.valueOf(Build.VERSION.SDK_INT));
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            tags.put("ver", info.versionName);
        } catch (Exception e) {
            // Not installed: the tags above only.
        }
        return tags;
    }
}
