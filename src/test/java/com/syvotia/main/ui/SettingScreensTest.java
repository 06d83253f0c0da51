package com.syvotia.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalrira.updatecheck.component.UpdateCheckActivity;
import com.qihoo.sdk.report.QHStatAgent;
import com.syvotia.base.storage.KeyValueStore;
import com.syvotia.main.sample.SampleMainActivity;
import com.syvotia.ui.UpdatePopup;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import host.Device;
import host.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /** A module's setting screen, declared with the module setting action. */
    public static class ModuleScreen extends Activity {
    }

    @Before
    public void agreeAndOpenSettings() throws Exception {
        StubServer.start();
        ActivityInfo info = new ActivityInfo();
        info.packageName = Device.app().getPackageName();
        info.name = ModuleScreen.class.getName();
        info.nonLocalizedLabel = "Module tools";
        shadowOf(Device.app().getPackageManager()).addOrUpdateActivity(info);
        shadowOf(Device.app().getPackageManager()).addIntentFilterForActivity(
                new ComponentName(info.packageName, info.name), new IntentFilter("com.syvotia.module.setting"));
        Device.launch();
        assertTrue(Device.Screen.tap("Agree"));
        UpdatePopup.dismissWhenShown();
        Device.open(new Intent(Device.app(), SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static String webUrl() {
        assertTrue(Device.top() instanceof UserWebActivity);
        return shadowOf((WebView) ((ViewGroup) Device.Screen.find("webview_layout")).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void settingsRowsOpenDocumentsUpdateAboutAndModuleScreen() {
        for (String row : new String[] {"User Agreement", "Privacy Policy", "Personalized ads", "Check for updates",
                "About", "Module tools"}) {
            assertTrue(row, Device.Screen.texts().contains(row));
        }
        assertFalse(Device.Screen.texts().contains("Log out")); // nobody signed in

        assertTrue(Device.Screen.tap("Module tools"));
        assertTrue(Device.top() instanceof ModuleScreen);
        Device.back();

        assertTrue(Device.Screen.tap("User Agreement"));
        assertEquals("http://legal.example/fast-wifi/user-agreement-en.html", webUrl());
        assertTrue(Device.Screen.texts().contains("User Agreement"));
        Device.back();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        try {
            assertTrue(Device.Screen.tap("Privacy Policy"));
            assertEquals("http://legal.example/fast-wifi/privacy-policy.html", webUrl());
        } finally {
            Locale.setDefault(locale);
        }
        Device.back();

        assertTrue(Device.Screen.tap("Check for updates"));
        assertTrue(String.valueOf(Device.top()), Device.top() instanceof UpdateCheckActivity);
        Device.back();

        assertTrue(Device.Screen.tap("About"));
        assertTrue(Device.top() instanceof AboutActiviy);
        assertTrue(Device.Screen.texts().contains("Fast WiFi"));
        assertTrue(Device.Screen.texts().contains("Version : 1.0.1"));
        assertNotNull(Device.Screen.find("icon").getBackground());
    }

    @Test
    public void aboutIconFiveQuickTapsToggleSampleOnlyWithDebugProperty() throws Exception {
        assertTrue(Device.Screen.tap("About"));
        PackageManager pm = Device.app().getPackageManager();
        ComponentName sample = new ComponentName(Device.app(), SampleMainActivity.class);
        int initial = pm.getComponentEnabledSetting(sample);
        tapIcon(5);
        assertEquals(initial, pm.getComponentEnabledSetting(sample));

        System.setProperty("debug.bricks.log.enable", "true");
        try {
            Thread.sleep(450); // a slow tap starts a new streak
            tapIcon(4);
            Thread.sleep(450);
            tapIcon(1);
            assertEquals(initial, pm.getComponentEnabledSetting(sample));
            tapIcon(4);
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(sample));
            tapIcon(5);
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(sample));
        } finally {
            System.clearProperty("debug.bricks.log.enable");
        }
    }

    private static void tapIcon(int times) {
        for (int i = 0; i < times; i++) {
            assertTrue(Device.Screen.tap("icon"));
        }
    }

    @Test
    public void personalisedAdSwitchStartsOnStoresOffReportsAndLinksThePolicy() {
        assertTrue(Device.Screen.tap("Personalized ads"));
        assertTrue(Device.top() instanceof PrivacySetActiviy);
        CompoundButton adSwitch = (CompoundButton) Device.Screen.find("checkBox_file_setting");
        assertTrue(adSwitch.isChecked());
        assertTrue(Device.Screen.tap("checkBox_file_setting"));
        assertFalse(adSwitch.isChecked());
        assertFalse(KeyValueStore.getInstance().getMmkv().decodeBool("base_ad_suggest_switch", true));
        assertTrue(String.valueOf(QHStatAgent.SENT) + MobclickAgent.SENT,
                (String.valueOf(QHStatAgent.SENT) + MobclickAgent.SENT).contains("main_close_personalized"));

        // Reopened, it stays off; turning it on again stores it and reports nothing more.
        Device.back();
        assertTrue(Device.Screen.tap("Personalized ads"));
        adSwitch = (CompoundButton) Device.Screen.find("checkBox_file_setting");
        assertFalse(adSwitch.isChecked());
        int sent = QHStatAgent.SENT.size() + MobclickAgent.SENT.size();
        assertTrue(Device.Screen.tap("checkBox_file_setting"));
        assertTrue(KeyValueStore.getInstance().getMmkv().decodeBool("base_ad_suggest_switch", false));
        assertEquals(sent, QHStatAgent.SENT.size() + MobclickAgent.SENT.size());

        TextView bottom = (TextView) Device.Screen.find("text_bottom");
        Spanned text = (Spanned) bottom.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("Personalized Ad Policy",
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(bottom);
        Device.settle();
        assertEquals("http://legal.example/wifi-helper-ad/personalized-ad-en.html", webUrl());
        assertEquals("Personalized Ad Policy", ((TextView) Device.Screen.find("title")).getText().toString());
    }
}
