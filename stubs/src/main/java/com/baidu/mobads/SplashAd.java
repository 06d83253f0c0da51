// Stand-in for com.baidu.mobads.SplashAd (Baidu mobads SDK, not served): a placeholder splash ad, one solid
// view with the word "AD" and a "Skip" control, shown in the container on the main thread. It reports loaded and
// present, a click on the ad, and dismiss on "Skip" or after its skip time.
package com.baidu.mobads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SplashAd {
    static final long SKIP_TIME_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissed;

    public SplashAd(final Activity activity, final ViewGroup container, final SplashLpCloseListener listener,
                    String codeId, final boolean clickable) {
        handler.post(() -> {
            if (container == null || AdView.appSid == null) {
                listener.onAdFailed(container == null ? "no container" : "no app id");
                return;
            }
            listener.onADLoaded();
            final FrameLayout ad = new FrameLayout(activity);
            ad.setBackgroundColor(0xFF2E7D32);
            TextView word = new TextView(activity);
            word.setText("AD");
            word.setTextColor(Color.WHITE);
            word.setTextSize(48);
            ad.addView(word, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            TextView skip = new TextView(activity);
            skip.setText("Skip");
            skip.setTextColor(Color.WHITE);
            skip.setBackgroundColor(0x99000000);
            skip.setPadding(24, 12, 24, 12);
            ad.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            if (clickable) {
                ad.setOnClickListener(v -> listener.onAdClick());
            }
            final Runnable dismiss = () -> {
                if (!dismissed) {
                    dismissed = true;
                    container.removeView(ad);
                    listener.onAdDismissed();
                }
            };
            skip.setOnClickListener(v -> dismiss.run());
            container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
            listener.onAdPresent();
            handler.postDelayed(dismiss, SKIP_TIME_MS);
        });
    }
}
