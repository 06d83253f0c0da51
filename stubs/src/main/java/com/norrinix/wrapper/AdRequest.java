// Stand-in for com.norrinix.wrapper.AdRequest (norrinix "Reaper" ad loader, not served): one ad request of the
// loader: the SDK's code id, the ad type ("openapp_adv", "original_adv", "video_adv"), the policy that carries
// the app's listener, and the response builder.
package com.norrinix.wrapper;

import com.norrinix.ad.AdInfo;
import com.norrinix.loader.policy.AdRequestPolicy;

public class AdRequest {
    private final String codeId;
    private final String adsAdvType;
    private AdRequestPolicy adRequestPolicy;
    private final AdResponse.AdRequestCallback adRequestCallback = new AdResponse.AdRequestCallback();

    public AdRequest(String codeId, String adsAdvType, AdRequestPolicy adRequestPolicy) {
        this.codeId = codeId;
        this.adsAdvType = adsAdvType;
        this.adRequestPolicy = adRequestPolicy;
    }

    public AdInfo createAdInfo() {
        return new AdInfo(codeId);
    }

    public String getCodeId() {
        return codeId;
    }

    public String getAdsAdvType() {
        return adsAdvType;
    }

    public AdRequestPolicy getAdRequestPolicy() {
        return adRequestPolicy;
    }

    public void setAdRequestPolicy(AdRequestPolicy adRequestPolicy) {
        this.adRequestPolicy = adRequestPolicy;
    }

    public AdResponse.AdRequestCallback getAdRequestCallback() {
        return adRequestCallback;
    }
}
