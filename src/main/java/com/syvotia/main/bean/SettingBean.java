package com.syvotia.main.bean;

import android.graphics.drawable.Drawable;

/**
 * One module setting row: the label, icon and class name of an activity declaring the module
 * setting action.
 */
public class SettingBean {
    private String className;
    private String labelName;
    private Drawable icon;
    private String action;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getAction() {
        return action;
    }
}
