// Stand-in for com.norrinix.loader.listener.InteractionExpressAdCallBack (norrinix "Reaper" ad loader, not served).
package com.norrinix.loader.listener;

import android.app.Activity;

import com.norrinix.loader.AdInfoBase;

public interface InteractionExpressAdCallBack {
    void render();

    void destroy();

    AdInfoBase getAdInfo();

    void showInteractionExpressAd(Activity activity);
}
