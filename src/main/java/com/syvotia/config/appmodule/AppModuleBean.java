package com.syvotia.config.appmodule;

import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * One entry of the config response's modules: a module id and that module's own config.
 */
public class AppModuleBean implements Serializable {
    private int moduleId;
    private JsonElement moduleData;

    public int getModuleId() {
        return moduleId;
    }

    public JsonElement getModuleData() {
        return moduleData;
    }
}
