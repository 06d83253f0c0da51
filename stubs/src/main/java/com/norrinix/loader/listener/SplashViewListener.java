// Stand-in for com.norrinix.loader.listener.SplashViewListener (norrinix "Reaper" ad loader, not served): the
// app's splash listener; the loader adds the ad's info and its failure to what the SDK wrapper reports.
package com.norrinix.loader.listener;

import org.json.JSONObject;

public interface SplashViewListener extends SplashAdListener {
    void onAdInfo(JSONObject info);

    void onJumpClicked();

    void onSplashAdFailed(String errorMsg);
}
