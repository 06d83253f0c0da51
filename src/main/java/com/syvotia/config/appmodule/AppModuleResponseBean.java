/*
 * Holds the server's reply to a module-configuration request, filled by Gson from matching field
 * names. The module data stays a raw JsonElement so that AppModuleManager.parseModuleList can turn
 * it into AppModuleBean entries.
 */
package com.syvotia.config.appmodule;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class AppModuleResponseBean implements Serializable {
    private String city;
    private String cmConfig;
    private int isCheckLogin;
    private int isNew;
    /**
     * Left null when the reply has no modules key; parseModuleList accepts that and returns an
     * empty list.
     */
    private JsonElement modules;

    public String getCity() {
        return city;
    }

    public String getCmConfig() {
        return cmConfig;
    }

    public int getIsCheckLogin() {
        return isCheckLogin;
    }

    public int getIsNew() {
        return isNew;
    }

    public JsonElement getModuleData() {
        return modules;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCmConfig(String cmConfig){
        this.cmConfig = cmConfig;
    }

    public void setIsCheckLogin(int isCheckLogin) {
        this.isCheckLogin = isCheckLogin;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setModuleData(JsonElement modules) {
        this.modules = modules;
    }

    @Override
    public String toString() {
        return "AppModuleResponseBean{" +
                "city=" + city + "cmConfig=" + cmConfig +
                "isNew=" + isNew +
                ", modules=" + modules +
                '}';
    }
}
