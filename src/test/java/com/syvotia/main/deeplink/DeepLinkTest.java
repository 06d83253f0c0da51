package com.syvotia.main.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.dalrira.pushnotification.PushHelper;
import com.syvotia.main.product.ProductConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Before
    public void pushOn() {
        ProductConfig.addFeatureConfig("PUSH_SUPPORT", "true");
        PushHelper.SENT.clear();
    }

    @After
    public void pushOff() {
        ProductConfig.addFeatureConfig("PUSH_SUPPORT", "false");
    }

    @Test
    public void linkOpensSplashWithItsParameters() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("bricks://com.syvotia.fast.wifi/main?from=push&id=7"))
                .putExtra("data", "payload").putExtra("msgid", "m1").putExtra("taskid", 42L);
        // The manifest's filter takes the link to DeepLinkActivity; it closes and opens the splash.
        Intent started = Device.open(view).getIntent();
        assertEquals("com.syvotia.ui.SplashActivity", started.getComponent().getClassName());
        assertEquals("push", started.getStringExtra("from"));
        assertEquals("7", started.getStringExtra("id"));
        assertEquals("payload", started.getStringExtra("data"));
        assertEquals("[reportShow event_show_Open_Deeplink task=42 msg=m1 result=1 reason=]", PushHelper.SENT.toString());
    }

    @Test
    public void otherPathOrHostOpensNothing() {
        // The manifest's filter takes only /main links, so these come as a push's explicit intent.
        Intent view = new Intent(Intent.ACTION_VIEW).setClassName("com.syvotia.fast.wifi", DeepLinkActivity.class.getName());
        // The router has no route for the path: nothing opens, and it reports the failure.
        assertNull(Device.open(new Intent(view).setData(Uri.parse("bricks://com.syvotia.fast.wifi/other?x=1"))));
        // Another host is refused before routing and reported as invalid.
        assertNull(Device.open(new Intent(view).setData(Uri.parse("bricks://other.host/main?x=1")).putExtra("taskid", 5L)));
        assertEquals("[reportShow event_show_Open_Deeplink task=0 msg=null result=0 reason=invalid params, "
                + "reportShow event_show_Open_Deeplink task=5 msg=null result=0 reason=invalid params]",
                PushHelper.SENT.toString());
    }
}
