// Stand-in for com.norrinix.loader.AdInfoBase (norrinix "Reaper" ad loader, not served): an ad's position and
// its loader parameters.
package com.norrinix.loader;

import java.util.HashMap;
import java.util.Map;

public class AdInfoBase {
    private final String adPosId;
    private final Map<String, Object> params = new HashMap<>();

    public AdInfoBase(String adPosId) {
        this.adPosId = adPosId;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getAdPosId() {
        return adPosId;
    }
}
