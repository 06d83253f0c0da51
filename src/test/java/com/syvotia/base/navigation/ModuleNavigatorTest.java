package com.syvotia.base.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.base.bridge.BridgeRegistry;
import com.syvotia.base.bridge.UiBridge;
import com.syvotia.main.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModuleNavigatorTest {

    @Test
    public void opensTheMainScreenOnAModuleOrAPath() {
        // ARouter keeps the Application of the first test in this JVM: start it again on this test's one.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        Bundle bundle = new Bundle();
        bundle.putString("tab", "speed");
        ModuleNavigator.getInstance().navigateToModule(13, bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(13, intent.getIntExtra("moduleId", -1));
        assertEquals("moduleId=13", intent.getStringExtra("from"));
        assertEquals("speed", intent.getStringExtra("tab"));

        ModuleNavigator.getInstance().navigateToPath("/wifi/wifimain");
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/wifi/wifimain", intent.getStringExtra("modulePath"));
        assertEquals("path=/wifi/wifimain", intent.getStringExtra("from"));
    }

    interface Both extends ModuleNavigator.Callback, UiBridge.UiCallback {
    }

    @Test
    public void aRegisteredBridgeHearsNavigationAndUiCallsUntilCleared() {
        List<String> heard = new ArrayList<>();
        BridgeRegistry.getInstance().register(new Both() {
            public void onNavigate(int moduleId) {
                heard.add("navigate " + moduleId);
            }

            public void onNavigateExtra(int moduleId, int extra) {
                heard.add("navigate " + moduleId + " page " + extra);
            }

            public void onUiCall(int type, String title, Runnable sure, int tipImgRes, String okBtnStr) {
                heard.add("ui " + type + " " + title + " " + okBtnStr);
                sure.run();
            }
        });
        ModuleNavigator.getInstance().notifyNavigate(13, 2);
        UiBridge.getInstance().setUiCallback(UiBridge.TYPE_ALERT, "Allow location", () -> heard.add("sure"), 0, "OK");
        BridgeRegistry.getInstance().register(null);
        ModuleNavigator.getInstance().notifyNavigate(13, 3);
        UiBridge.getInstance().setUiCallback(UiBridge.TYPE_NORMAL, "t", () -> heard.add("sure"), 0, "OK");
        assertEquals("[navigate 13 page 2, ui 1 Allow location OK, sure]", heard.toString());
    }
}
