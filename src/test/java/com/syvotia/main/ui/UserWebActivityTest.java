package com.syvotia.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvotia.main.views.WeakWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserWebActivityTest {

    private static WebView open(Intent intent) {
        Device.open(intent.setClass(Device.app(), UserWebActivity.class).putExtra("title", "User Agreement"));
        return (WebView) ((ViewGroup) Device.Screen.find("webview_layout")).getChildAt(0);
    }

    @Test
    public void loadsUrlOrHtmlShowsTitleAndGoesBack() {
        String url = "http://legal.example/fast-wifi/user-agreement-en.html";
        WebView web = open(new Intent().putExtra("webViewInfo", url));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(Device.Screen.texts().contains("User Agreement"));
        assertTrue(Device.Screen.tap("go_back"));
        assertNull(Device.top());

        // Given HTML is loaded as it is, in UTF-8, not as percent-encoded data; intent data wins over the extra.
        String html = "<h1>Terms 100% #1 条款</h1>";
        web = open(new Intent().putExtra("webViewInfo", html));
        assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("UTF-8", shadowOf(web).getLastLoadDataWithBaseURL().encoding);
        Device.back();
        assertNull(Device.top());
        web = open(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("webViewInfo", "<p>x</p>"));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void phoneMailAndMapLinksOpenOutsideTheWebView() {
        WeakWebView web = (WeakWebView) open(new Intent().putExtra("webViewInfo", "<a href='tel:10086'>call</a>"));
        shadowOf(Device.app()).clearNextStartedActivities();
        for (String link : new String[] {"tel:10086", "mailto:help@legal.example", "geo:0,0?q=Beijing"}) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
            Intent started = shadowOf(Device.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(link, started.getDataString());
        }
        // A web link stays in the page.
        assertTrue(!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://legal.example/x.html"));
    }

    @Test
    public void eachPageReportsStartAndFinishAndAFailedPageStaysFailed() {
        String a = "http://legal.example/a.html";
        String b = "http://legal.example/b.html";
        WeakWebView web = (WeakWebView) open(new Intent().putExtra("webViewInfo", b));
        List<String> told = new ArrayList<>();
        web.setWebViewListener(new WeakWebView.WebViewListener(Device.app()) {
            @Override public void onProgress(int percent) { }
            @Override public void onStart() { told.add("start"); }
            @Override public void onFinish(boolean success) { told.add("finish " + success); }
            @Override public void onError(int errCode, String url) { told.add("error " + url); }
            @Override public void onTitle(String title) { }
        });
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link to a page that fails, and one of its images fails too.
        assertTrue(!client.shouldOverrideUrlLoading(web, a));
        client.onPageStarted(web, a, null);
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", a);
        client.onReceivedError(web, WebViewClient.ERROR_FILE_NOT_FOUND, "missing", "http://legal.example/logo.png");
        client.onPageFinished(web, a);
        // Back in history: the engine shows the earlier page again, with no new load or link.
        client.onPageStarted(web, b, null);
        client.onPageFinished(web, b);
        assertEquals(Arrays.asList("start", "error " + a, "finish false", "start", "finish true"), told);
    }
}
