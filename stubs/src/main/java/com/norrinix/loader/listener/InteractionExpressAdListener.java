// Stand-in for com.norrinix.loader.listener.InteractionExpressAdListener (norrinix "Reaper" ad loader, not served).
package com.norrinix.loader.listener;

import java.util.List;

public interface InteractionExpressAdListener {
    void onFailed(String adPositionId, String errMsg);

    void onInteractionExpressAdLoaded(List<InteractionExpressAdCallBack> ads);

    void onAdClicked(InteractionExpressAdCallBack ad);

    void onAdClosed(InteractionExpressAdCallBack ad);

    void onAdShow(InteractionExpressAdCallBack ad);

    void onRenderFail(InteractionExpressAdCallBack ad, String errMsg, int errCode);

    void onRenderSuccess(InteractionExpressAdCallBack ad);
}
