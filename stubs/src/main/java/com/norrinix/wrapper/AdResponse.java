// Stand-in for com.norrinix.wrapper.AdResponse (norrinix "Reaper" ad loader, not served): a request's result,
// made by its AdRequestCallback builder.
package com.norrinix.wrapper;

import com.norrinix.ad.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdResponse {
    public final boolean succeed;
    public final List<AdInfo> adInfos;
    public final int errorCode;
    public final String errorMsg;

    AdResponse(boolean succeed, List<AdInfo> adInfos, int errorCode, String errorMsg) {
        this.succeed = succeed;
        this.adInfos = adInfos;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static class AdRequestCallback {
        private final List<AdInfo> adInfos = new ArrayList<>();
        private boolean succeed;
        private int errorCode;
        private String errorMsg;

        public AdRequestCallback addAdInfo(AdInfo adInfo) {
            adInfos.add(adInfo);
            return this;
        }

        public AdRequestCallback setSucceed(boolean succeed) {
            this.succeed = succeed;
            return this;
        }

        public AdRequestCallback setError(int code, String msg) {
            errorCode = code;
            errorMsg = msg;
            return this;
        }

        public AdResponse build() {
            return new AdResponse(succeed, new ArrayList<>(adInfos), errorCode, errorMsg);
        }
    }
}
