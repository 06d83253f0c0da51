/*
 * Builds a WebView whose settings are fixed when it is constructed. Its raw client callbacks are
 * turned into a simpler start, progress, title, error and finish stream by an attached
 * WebViewListener. The listener's PageSession tracks one main page URL at a time. A session opens
 * on onPageStarted, or is forced open when a link passes shouldOverrideUrlLoading. It records only
 * errors for that same URL and closes when onPageFinished arrives for it, at which point it
 * reports success if no matching error came in. Every load and reload method resets the session
 * first, so state left by an earlier page cannot suppress or distort the next report.
 */
package com.syvotia.main.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.syvotia.common.utils.BLog;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 增加了加载后的回调，可设置{@link WeakWebView.WebViewListener}监听页面加载情况
 */
public class WeakWebView extends WebView {

    private static final String TAG = "WeakWebView";

    protected Context mContext;
    private WebViewListener mWebViewListener;

    @SuppressLint({"SetJavaScriptEnabled"})
    public WeakWebView(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public WeakWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public WeakWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the three-argument constructor turns on the vertical scrollbar; the other two leave
        // it at the WebView default.
        setVerticalScrollBarEnabled(true);
        init(context);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled"})
    private void init(Context context) {
        mContext = context;
        // initWebViewSetting is protected and runs during construction. A subclass override
        // therefore runs before that subclass's own field initializers have executed.
        initWebViewSetting();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    protected void initWebViewSetting() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // These two settings stop scripts on file: pages from reaching other files or other
        // origins.
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        // 音视频播放不需要用户手势触发
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        //允许js弹出窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //自动加载图片
        webSetting.setLoadsImagesAutomatically(true);

        // No onCreateWindow here: a new-window link or window.open loads in this view.
        webSetting.setSupportMultipleWindows(false);

        // 启用 DOM storage
        webSetting.setDomStorageEnabled(true);

        // setMixedContentMode is reached through reflection, and any failure is swallowed
        // silently. If the call fails, the WebView keeps its default mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0上，https中包含http的内容，webView默认是不能加载的，需要设置
            try {
                Class<?> clazz = WebSettings.class;
                Method method = clazz.getDeclaredMethod("setMixedContentMode", int.class);
                method.setAccessible(true);
                method.invoke(webSetting, 0);
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * 设置监听者
     */
    public WeakWebView setWebViewListener(WebViewListener listener) {
        // This branch runs only when an existing listener is being cleared. The old session is
        // reset and both clients are detached. If a non-null listener replaces another, the old
        // one's session is left as it is and only the clients are swapped.
        if (mWebViewListener != null && listener == null) {
            mWebViewListener.reset();
            setWebViewClient(null);
            setWebChromeClient(null);
            mWebViewListener = null;
        }
        mWebViewListener = listener;
        if (mWebViewListener != null) {
            setWebViewClient(mWebViewListener.getWebViewClient());
            setWebChromeClient(mWebViewListener.getWebChromeClient());
        }
        // Returns this so the call can be chained.
        return this;

    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Without this reset, a session left open by an unfinished load would make the next
        // onPageStarted see inSession true. beginSession would then return false, and onStart
        // would never fire for the new page.
        if (mWebViewListener != null) {
            mWebViewListener.reset();
        }
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data,
               String mimeType, String encoding, String historyUrl) {
        if (mWebViewListener != null) {
            mWebViewListener.reset();
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        if (mWebViewListener != null) {
            mWebViewListener.reset();
        }
        super.loadUrl(url);
    }

    @Override
    public void reload() {
        if (mWebViewListener != null) {
            mWebViewListener.reset();
        }
        super.reload();
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (mWebViewListener != null) {
            mWebViewListener.reset();
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * 页面加载的监听
     */
    public abstract static class WebViewListener {

        public static int defaultErrorCode = 0;
        /**
         * handleError collapses every raw code into one of these two values. The first marks
         * connection-type failures and the second covers everything else.
         */
        public static int netErrorCode = -2;
        public static int otherErrorCode = -1;

        /**
         * Set to this in the constructor. Every client callback is dispatched through it to the
         * overridable *2 and override hooks.
         */
        private WebViewListener delegate;
        private PageSession session;
        private Context context;
        /**
         * State for one page load. All methods are synchronized because client callbacks and load
         * calls may arrive from different threads.
         */
        private static class PageSession {

            private boolean inSession = false;
            private boolean sessionError = false;
            private String pageUrl;

            public synchronized boolean checkError(String url) {
                boolean pageError = TextUtils.equals(url, pageUrl);
                sessionError |= pageError;
                BLog.i(TAG, "onError. sessionError:" + sessionError + " url:" + url + " pageUrl:" + pageUrl);
                return pageError;
            }

            /**
             * Same as beginSession without force, so it only opens a session when none is open.
             */
            public synchronized boolean tryStartSession(String url) {
                return beginSession(url, false);
            }

            public synchronized void reset() {
                sessionError = false;
                inSession = false;
                pageUrl = null;
            }

            public synchronized boolean beginSession(String url, boolean force) {
                // Forcing replaces pageUrl and clears sessionError even in the middle of a
                // session. This lets a followed link restart tracking for its own URL.
                if (!inSession || force) { // 当强制的时候无论是否已经开始依旧刷新
                    inSession = true;
                    sessionError = false;
                    pageUrl = url;
                    return true;
                }
                return false;
            }

            public synchronized boolean endSession(String url) {
                // The session closes only if it is open and the URL matches. If onPageFinished
                // reports a different URL than the one that started, the session stays open and no
                // onFinish is sent.
                boolean endSession = inSession && TextUtils.equals(url, pageUrl);
                BLog.i(TAG, "endSession. endSession:" + endSession + " inSession:" + inSession + " url:" + url + " pageUrl:" + pageUrl);
                if (endSession) {
                    inSession = false;
                }
                return endSession;
            }
        }

        public WebViewListener(Context context) {
            this.context = context;
            delegate = this;
            session = new PageSession();
        }

        public WebViewClient getWebViewClient() {
            return this.webViewClient;
        }

        public WebChromeClient getWebChromeClient() {
            return this.chromeClient;
        }

        public abstract void onProgress(int percent);

        public abstract void onStart();

        public abstract void onFinish(boolean success);

        public abstract void onError(int errCode, String url);

        public abstract void onTitle(String title);

        /**
         * Returns true when the WebView must not load the URL itself. An empty URL is blocked.
         * Network URLs and file: URLs load normally. Any other scheme not listed below is blocked
         * without further action.
         */
        private boolean handleCustomUrl(WebView view, @NonNull String url) {
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (URLUtil.isNetworkUrl(url)) {
                return false;
            }

            // file: 协议交给WebView自己加载
            if (url.startsWith("file:")) {
                return false;
            }

            if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=")) {
                // The tel:, mailto: and geo:0,0?q= schemes are handed to an outside app. NEW_TASK
                // is added because the stored context may not be an Activity. If startActivity
                // throws, the exception reaches the caller's catch block.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
            return true;
        }

        /**
         * Chrome client,
         * 包含 进度监听
         * 包含 标题监听
         */
        private WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    delegate.onProgressChanged2(view, newProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                try {
                    delegate.onReceivedTitle2(view, title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        /**
         * ex-webviewClient
         * 打开新页面监听
         * 页面加载监听
         * 加载错误监听
         */
        private WebViewClient webViewClient = new WebViewClient() {

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    delegate.onPageStarted2(view, url, favicon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onPageFinished(WebView view, String url) {
                try {
                    delegate.onPageFinished2(view, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError err) {
                try {
                    delegate.onReceivedError2(view, req, err);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedHttpError(WebView view, WebResourceRequest req, WebResourceResponse resp) {
                try {
                    delegate.onReceivedHttpError2(view, req, resp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                  WebResourceRequest request) {
                try {

                    // Defers to the default behaviour. Returning null means the WebView fetches
                    // the resource itself.
                    return super.shouldInterceptRequest(view, request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                    WebResourceRequest request) {
                try {
                    // Only a link the view goes on to load starts a page session.
                    boolean handled = WebViewListener.this.handleCustomUrl(view, request.getUrl().toString());
                    if (!handled) {
                        // The forced session start happens here, before the WebView begins loading
                        // the link.
                        delegate.onShouldOverrideUrl(view, request);
                    }
                    return handled;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After an exception the method returns false, so the WebView goes on and loads
                // the URL.
                return false;
            }

            // This is the error overload used by older WebView versions. It goes through the same
            // handleError path as the request-based one.
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view,
                      int errorCode,
                      String description,
                      String failingUrl) {
                try {
                    delegate.onLegacyError(view, errorCode, description, failingUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 只会在Android N之前的WebView回调
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    boolean handled = WebViewListener.this.handleCustomUrl(view, url);
                    if (!handled) {
                        delegate.onOverrideUrl(view, url);
                    }
                    return handled;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        };

        public void onProgressChanged2(WebView view, int newProgress) {
            onProgress(newProgress);
        }

        public void onReceivedTitle2(WebView view, String title) {
            onTitle(title);
        }

        public void onPageStarted2(WebView view,
                @NonNull String url,
                Bitmap favicon) {
            startSession(url, false);
        }

        public void onPageFinished2(WebView view, @NonNull String url) {
            handleFinish(url);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedError2(WebView view,
                WebResourceRequest req,
                WebResourceError err) {
            // The error code from WebResourceError can only be read on API 23 and later. Before
            // that, 0 is passed, which handleError maps to otherErrorCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                handleError(err.getErrorCode(), req.getUrl().toString());
            } else {
                handleError(0, req.getUrl().toString());
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedHttpError2(WebView view,
        WebResourceRequest req,
        WebResourceResponse resp) {
            // The value here is an HTTP status, not an ERROR_* constant. A 404 therefore never
            // matches the network list and is reported as otherErrorCode.
            handleError(resp.getStatusCode(), req.getUrl().toString());
        }

        @SuppressWarnings("deprecation")
        public void onLegacyError(WebView view,
                                  int errorCode,
                                  String description,
                                  String failingUrl) {
            handleError(errorCode, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onShouldOverrideUrl(WebView view, WebResourceRequest request) {
            BLog.i(TAG, "shouldOverrideUrlLoading: url=" + request.getUrl().toString());
            // Force restarts the session for the link's URL even if a previous page never
            // finished.
            startSession(request.getUrl().toString(), true);
        }

        public void onOverrideUrl(WebView view, String url) {
            BLog.i(TAG, "shouldOverrideUrlLoading: url= " + url);
            startSession(url, true);
        }

        public void reset() {
            session.reset();
        }

        private void handleFinish(String url) {
            if (session.endSession(url)) {
                // sessionError is read after endSession has returned true. A single matching error
                // is enough to turn the final report into onFinish(false).
                boolean success = !session.sessionError;
                BLog.i(TAG, "onFinish success=" + success);
                onFinish(success);
            }
        }

        private void startSession(String url, boolean force) {
            // onStart fires only when beginSession actually opens or restarts a session. A second
            // onPageStarted while a session is open is ignored unless it was forced.
            if (session.beginSession(url, force)) {
                BLog.i(TAG, String.format("onStart url=%s", url));
                onStart();
            }
        }

        private void handleError(int errCode, String url) {
            // checkError also marks the session as failed, so a later matching onPageFinished
            // reports failure.
            if (session.checkError(url)) {
                BLog.i(TAG, String.format("onError code=%d", errCode));
                boolean isNetError = errCode == WebViewClient.ERROR_TIMEOUT ||
                                     errCode == WebViewClient.ERROR_IO ||
                                     errCode == WebViewClient.ERROR_CONNECT ||
                                     errCode == WebViewClient.ERROR_PROXY_AUTHENTICATION ||
                                     errCode == WebViewClient.ERROR_HOST_LOOKUP;
                // For example, ERROR_HOST_LOOKUP becomes netErrorCode (-2), while a 500 status or
                // 0 becomes otherErrorCode (-1).
                errCode = isNetError ? netErrorCode : otherErrorCode;
                onError(errCode, url);
            }
        }
    }
}
