// Stand-in for com.baidu.mobad.feeds.BaiduNativeManager (Baidu mobads SDK, not served): the feed ad manager; loadFeedAd
// loads one placeholder feed ad (title "AD", no image) and hands it to its FeedAdListener on the main thread. The ad reports
// its exposure once its view is attached, and a click through handleClick.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    public interface FeedAdListener {
        void onNativeFail(NativeErrorCode error);

        void onNativeLoad(List<NativeResponse> responses);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void onLpClosed();
    }

    private final String codeId;

    public BaiduNativeManager(Context context, String codeId) {
        this.codeId = codeId;
    }

    public void loadFeedAd(RequestParameters params, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onNativeLoad(Collections.<NativeResponse>singletonList(new Placeholder(codeId))));
    }

    static class Placeholder implements NativeResponse {
        final String codeId;
        NativeResponse.AdInteractionListener interaction;

        Placeholder(String codeId) {
            this.codeId = codeId;
        }

        public String getTitle() {
            return "AD";
        }

        public String getDesc() {
            return "AD " + codeId;
        }

        public String getIconUrl() {
            return null;
        }

        public String getAdLogoUrl() {
            return null;
        }

        public String getBaiduLogoUrl() {
            return null;
        }

        public String getBrandName() {
            return "AD";
        }

        public long getAppSize() {
            return 0;
        }

        public boolean isDownloadApp() {
            return false;
        }

        public String getImageUrl() {
            return null;
        }

        public void handleClick(View view) {
            if (interaction != null) {
                interaction.onAdClick();
            }
        }

        public int getDownloadStatus() {
            return -1;
        }

        public boolean isAdAvailable(Context context) {
            return true;
        }

        public void registerViewForInteraction(View view, NativeResponse.AdInteractionListener listener) {
            interaction = listener;
            view.post(listener::onADExposed);
        }

        public String getAppPackage() {
            return null;
        }

        public int getMainPicWidth() {
            return 0;
        }

        public int getMainPicHeight() {
            return 0;
        }

        public List<String> getMultiPicUrls() {
            return Collections.emptyList();
        }
    }
}
