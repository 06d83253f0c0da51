/*
 * Plain holder for one permission row: icon is a drawable resource id, title a string resource id,
 * and desc ready text; PermissionAdapter reads the fields directly.
 */
package com.syvotia.runtime;

public class PermissionItem {

    int icon;
    int title;
    String desc;

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
