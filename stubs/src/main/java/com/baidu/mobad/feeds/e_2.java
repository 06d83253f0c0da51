// Stand-in for com.baidu.mobad.feeds.e_2 (Baidu mobads SDK, not served): the feed ad manager; b(..) loads one
// placeholder feed ad (title "AD", no image) and hands it to its a_2 listener on the main thread. The ad reports
// its exposure once its view is attached, and a click through handleClick.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class e_2 {
    public interface a_2 {
        void onNativeFail(NativeErrorCode error);

        void onNativeLoad(List<NativeResponse> responses);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void onLpClosed();
    }

    private final String codeId;

    public e_2(Context context, String codeId) {
        this.codeId = codeId;
    }

    public void b(g params, final a_2 listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onNativeLoad(Collections.<NativeResponse>singletonList(new Placeholder(codeId))));
    }

    static class Placeholder implements NativeResponse {
        final String codeId;
        NativeResponse.a_2 interaction;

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

        public boolean a(Context context) {
            return true;
        }

        public void a(View view, NativeResponse.a_2 listener) {
            interaction = listener;
            view.post(listener::onADExposed);
        }

        public String k() {
            return null;
        }

        public int r() {
            return 0;
        }

        public int h() {
            return 0;
        }

        public List<String> j() {
            return Collections.emptyList();
        }
    }
}
