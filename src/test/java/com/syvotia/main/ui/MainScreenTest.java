package com.syvotia.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norrinix.loader.listener.InteractionExpressAdCallBack;
import com.syvotia.main.ad.InteractionAdManager;
import com.syvotia.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Device;

/** The interval rules run on the device's clock (see MainInterAdTest). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.syvotia.main.ad", "com.syvotia.main.application"})
public class MainScreenTest {

    private static Activity openMain() {
        Device.launch();
        Device.Screen.tap("Agree");
        Device.Screen.tap("Close");
        assertTrue(Device.top() instanceof MainActivity);
        return Device.top();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Device.settle();
    }

    @Test
    public void tabInterstitialShowsOnlyAfterItsInterval() {
        Activity main = openMain();
        InteractionAdManager ads = InteractionAdManager.getInstance();
        List<InteractionExpressAdCallBack> shown = new ArrayList<>();
        ads.showMainInterAd(main, ad -> { });
        // The main show restarts the tab interval and preloads the tab ad 30 s later.
        idle(30);
        ads.showTabInterAd(main, shown::add);
        idle(29);
        ads.showTabInterAd(main, shown::add);
        assertTrue(shown.isEmpty());
        idle(2);
        ads.showTabInterAd(main, shown::add);
        Device.settle();
        assertEquals(1, shown.size());
        ads.showTabInterAd(main, shown::add);
        Device.settle();
        assertEquals(1, shown.size());
    }

    @Test
    public void backShowsTheExitDialogStayKeepsTheAppExitClosesIt() {
        Activity main = openMain();
        Device.back();
        assertTrue(Device.Screen.texts().contains("大人，还有丰厚的金币和红包奖励未领取，快来领取吧！"));
        assertTrue(Device.Screen.tap("Stay"));
        assertNull(Device.Screen.find("Exit"));
        assertEquals(main, Device.top());
        assertFalse(main.isFinishing());

        Device.back();
        assertTrue(Device.Screen.tap("Exit"));
        assertNull(Device.top());
    }

    @Test
    public void comingBackAfterTheBackgroundIntervalShowsTheSplashAd() {
        openMain();
        Device.home();
        idle(1);
        assertTrue(Device.reopen() instanceof MainActivity);

        Device.home();
        idle(31);
        assertTrue(Device.reopen() instanceof SplashActivity);
        Device.waitFor(Duration.ofSeconds(1));
        assertNotNull(Device.Screen.find("Skip"));
    }
}
