// Stand-in for com.baidu.mobads.rewardvideo.RewardVideoAd (Baidu mobads SDK, not served): a placeholder reward
// video. load() "downloads" it on the main thread; show() plays it through at once: show, completion, close.
package com.baidu.mobads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void playCompletion();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdFailed(String reason);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String codeId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            ready = true;
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        handler.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onAdClose(1f);
        });
    }
}
