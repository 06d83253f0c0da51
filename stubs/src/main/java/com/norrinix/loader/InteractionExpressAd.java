// Part of the norrinix "Reaper" ad loader stand-in (not served): the interstitial the loader serves itself, a
// placeholder (one solid view with the word "AD" and a "Close" control). render() marks its cache start and
// lifetime and reports success; showInteractionExpressAd shows it in a Dialog; its close control closes it.
package com.norrinix.loader;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrinix.loader.listener.InteractionExpressAdCallBack;
import com.norrinix.loader.listener.InteractionExpressAdListener;

class InteractionExpressAd implements InteractionExpressAdCallBack {
    static final long EXPIRE_SECONDS = 30 * 60;

    private final AdInfoBase adInfo;
    private final InteractionExpressAdListener listener;
    private Dialog dialog;
    private boolean destroyed;

    InteractionExpressAd(String adPosId, InteractionExpressAdListener listener) {
        this.adInfo = new AdInfoBase(adPosId);
        this.listener = listener;
    }

    @Override
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                listener.onRenderFail(this, "destroyed", -1);
                return;
            }
            adInfo.getParams().put("adCacheStartTime", System.currentTimeMillis());
            adInfo.getParams().put("expire_time", String.valueOf(EXPIRE_SECONDS));
            listener.onRenderSuccess(this);
        });
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        if (destroyed || dialog != null) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(0xFF1565C0);
        TextView word = new TextView(activity);
        word.setText("AD");
        word.setTextColor(Color.WHITE);
        word.setTextSize(48);
        ad.addView(word, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setPadding(24, 12, 24, 12);
        ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        ad.setOnClickListener(v -> listener.onAdClicked(this));
        close.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onAdClosed(this);
        });
        float density = activity.getResources().getDisplayMetrics().density;
        dialog.setContentView(ad, new ViewGroup.LayoutParams((int) (300 * density), (int) (400 * density)));
        dialog.show();
        listener.onAdShow(this);
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public AdInfoBase getAdInfo() {
        return adInfo;
    }
}
