package com.syvotia.config.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The main module's config. A config without ad slots gives an empty list.
 */
public class BaseConfigBean implements Serializable {
    private List<AdConfig> adConfigs = new ArrayList<>();

    public List<AdConfig> getAdConfigs() {
        return adConfigs == null ? new ArrayList<>() : adConfigs;
    }
}
