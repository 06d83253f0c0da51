package com.syvotia.runtime;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.syvotia.base.R;
import com.syvotia.main.product.ProductConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rows of the permission statement: one per permission group it knows (icon, title), with the
 * group's description from ProductConfig's permission info (keys LOCATION, PHONE_STATE).
 */
public class PermissionItemBuilder {

    /** Group key to {icon, title}, in the order rows are shown. */
    private static final LinkedHashMap<String, int[]> GROUPS = new LinkedHashMap<>();
    /** Permission to its group key. */
    private static final HashMap<String, String> PERMISSION_GROUPS = new HashMap<>();

    static {
        GROUPS.put("LOCATION", new int[]{R.drawable.runtime_perm_location, R.string.runtime_perm_location_title});
        GROUPS.put("PHONE_STATE", new int[]{R.drawable.runtime_perm_phone_state, R.string.runtime_perm_phone_state_title});
        PERMISSION_GROUPS.put(Manifest.permission.ACCESS_FINE_LOCATION, "LOCATION");
        PERMISSION_GROUPS.put(Manifest.permission.ACCESS_COARSE_LOCATION, "LOCATION");
        PERMISSION_GROUPS.put(Manifest.permission.READ_PHONE_STATE, "PHONE_STATE");
    }

    /** A row per known group in info, described by info's text. */
    public static ArrayList<PermissionItem> build(Context context, HashMap<String, String> info) {
        ArrayList<PermissionItem> items = new ArrayList<>();
        for (Map.Entry<String, int[]> group : GROUPS.entrySet()) {
            if (info != null && info.containsKey(group.getKey())) {
                items.add(item(group.getValue(), info.get(group.getKey())));
            }
        }
        return items;
    }

    /** A row per group of the given permissions (one for fine and coarse location). */
    public static ArrayList<PermissionItem> buildItems(Context context, ArrayList<String> permissions) {
        HashMap<String, String> info = new HashMap<>();
        for (String permission : permissions) {
            String group = PERMISSION_GROUPS.get(permission);
            if (group != null) {
                String desc = ProductConfig.getPermissionInfo().get(group);
                info.put(group, TextUtils.isEmpty(desc) ? "" : desc);
            }
        }
        return build(context, info);
    }

    /** True for a permission of a group the statement explains. */
    public static boolean needsPreDialog(String permission) {
        return PERMISSION_GROUPS.containsKey(permission);
    }

    private static PermissionItem item(int[] group, String desc) {
        PermissionItem item = new PermissionItem();
        item.setIcon(group[0]);
        item.setTitle(group[1]);
        item.setDesc(desc);
        return item;
    }
}
