package com.syvotia.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.syvotia.config.constant.ConfigData;
import com.syvotia.main.R;
import com.syvotia.main.ui2.ViewClickHelper;
import com.syvotia.task.common.TaskManager;
import com.syvotia.task.model.dao.ProfileInfoDao;
import com.syvotia.task.util.ProfileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.Device;
import host.DeviceWeChat;
import host.StubServer;

/** The login screen: WeChat present or not, approved or denied, and the token-expired dialog's way back to it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        for (String[] field : new String[][] {{"com.os.uac.UacHelper", "authManager"},
                {ProfileUtil.class.getName(), "instance"}, {ViewClickHelper.class.getName(), "lastClickTime"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, f.getType() == long.class ? (Object) 0L : null); // process-wide state; one process per test here
        }
    }

    private Activity openLogin() {
        return Device.open(new Intent(app, LoginActivity.class));
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Device.waitFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void withoutWeChatTheToastSaysSoEachTimeTheButtonIsTapped() throws Exception {
        DeviceWeChat.uninstall(app);
        Activity login = openLogin();
        assertTrue(Device.Screen.tap("login"));
        assertEquals(app.getString(R.string.main_login_no_wechat_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(login, Device.top());
        Thread.sleep(600); // a later tap, past the rapid-click guard
        assertTrue(Device.Screen.tap("login"));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void approvedInWeChatLogsInStoresTheUserAndReturnsOk() throws Exception {
        DeviceWeChat.install(app);
        DeviceWeChat.userApproves(true);
        Activity login = openLogin();
        assertTrue(Device.Screen.tap("login"));
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The login and profile rows are written on the disk thread after the listener has answered.
        await(() -> DeviceWeChat.nickname.equals(ProfileInfoDao.getCurrentLoginProfileInfo(app).getNickName()));
        assertTrue(TaskManager.isLogin(app));
        assertEquals(DeviceWeChat.nickname, ProfileInfoDao.getCurrentLoginProfileInfo(app).getNickName());
        assertEquals(app.getString(com.syvotia.task.R.string.task_tips_login_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedInWeChatShowsTheAuthFailure() throws Exception {
        DeviceWeChat.install(app);
        DeviceWeChat.userApproves(false);
        Activity login = openLogin();
        assertTrue(Device.Screen.tap("login"));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(com.syvotia.task.R.string.task_tips_error_login_third_auth_failed),
                ShadowToast.getTextOfLatestToast());
        assertFalse(TaskManager.isLogin(app));
        assertEquals(login, Device.top());
    }

    @Test
    public void tokenExpiredFailureOffersLoginAgain() {
        LoginActivity login = (LoginActivity) openLogin();
        new LoginResultListener(login, (Button) login.findViewById(R.id.login))
                .onFailed(ConfigData.ErrorCode.TOKEN_TIMEOUT, "token expired");
        Device.settle();
        assertTrue(Device.Screen.texts().contains(app.getString(com.syvotia.base.R.string.base_exception_token_expire)));
        assertTrue(Device.Screen.tap(app.getString(com.syvotia.base.R.string.base_login_txt)));
        assertTrue(Device.top() instanceof LoginActivity);
        assertNotSame(login, Device.top());
    }
}
