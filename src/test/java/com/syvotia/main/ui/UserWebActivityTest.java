package com.syvotia.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syvotia.main.views.WeakWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;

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

        // Given HTML is loaded as data; intent data wins over the extra.
        web = open(new Intent().putExtra("webViewInfo", "<h1>Terms</h1>"));
        assertEquals("<h1>Terms</h1>", shadowOf(web).getLastLoadData().data);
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
}
