package com.syvotia.task.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.os.uac.UacReqHelper;
import com.os.uac.model.ResponseInfo;
import com.os.uac.wxapi.WxApi;
import com.syvotia.common.services.ILoginService;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.FileUtil;
import com.syvotia.main.stats.LoginReporter;
import com.syvotia.task.common.TaskManager;
import com.syvotia.task.listener.OnLoginListener;
import com.syvotia.task.login.services.ILoginServiceImpl;
import com.syvotia.task.model.dao.LoginInfoDao;
import com.syvotia.task.model.dao.ProfileInfoDao;
import com.syvotia.task.model.network.entity.LoginResponse;
import com.syvotia.task.util.ProfileUtil;
import com.syvotia.base.storage.KeyValueStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import host.Device;
import host.DeviceWeChat;
import host.LoginEndpoints;
import host.StubServer;

/** WeChat login into the account store, logout, the store's getters and the daily login report. */
@RunWith(RobolectricTestRunner.class)
public class LoginStoreTest {
    private final List<String> results = new CopyOnWriteArrayList<>();
    private Application app;
    private Activity activity;

    private final OnLoginListener listener = new OnLoginListener() {
        @Override
        public void onSuccess(int requestId, Object result) {
            results.add("ok " + (result == null ? "" : ((LoginResponse) result).getAccountId()));
        }

        @Override
        public void onFailed(int requestId, Object error) {
            results.add("failed " + requestId);
        }

        @Override
        public void onGTokenExpire(int requestId, Object result) {
        }
    };

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Process-wide singletons of the login code; one process per test here.
        reset(Class.forName("com.os.uac.UacHelper"), "authManager");
        reset(ProfileUtil.class, "instance");
        DeviceWeChat.install(app);
        DeviceWeChat.userApproves(true);
        activity = Robolectric.setupActivity(Activity.class);
    }

    private static void reset(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Device.waitFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private int login() {
        new ILoginServiceImpl(activity).login(listener);
        Device.settle();
        await(() -> !results.isEmpty() && TaskManager.isLogin(app));
        return LoginInfoDao.getAccountId(app);
    }

    @Test
    public void approvedLoginStoresTheAccountAndProfileAndTellsListeners() {
        List<String> heard = new CopyOnWriteArrayList<>();
        ProfileUtil.getInstance(app).addOnContentChangedListener(new ProfileUtil.OnNotifyChanged() {
            @Override
            public void notifyChanged() { // a screen that leaves on its first change
                ProfileUtil.getInstance(app).removeOnContentChangedListener(this);
            }
        });
        ProfileUtil.getInstance(app).addOnContentChangedListener(() -> heard.add("changed"));
        assertFalse(TaskManager.isLogin(app));
        assertEquals(0, LoginInfoDao.getAccountId(app));

        int id = login();
        assertEquals("ok " + id, results.get(0));
        assertTrue(LoginEndpoints.loggedIn(id));
        assertEquals(DeviceWeChat.openId, LoginInfoDao.getCurrentLoginInfo(app).getOpenId());
        assertEquals(1, LoginInfoDao.getLoginInfoByAccountId(app, id).getIsLogin());
        assertFalse(LoginInfoDao.getGToken(app).isEmpty());
        // The profile row is written after the login row; the reload it triggers comes after both.
        await(() -> !heard.isEmpty() && ProfileUtil.getInstance(app).getCurrentProfile() != null
                && DeviceWeChat.nickname.equals(ProfileUtil.getInstance(app).getCurrentProfile().getNickName()));
        assertEquals(DeviceWeChat.nickname, ProfileInfoDao.getCurrentLoginProfileInfo(app).getNickName());
        assertEquals(DeviceWeChat.headImgUrl, ProfileInfoDao.getCurrentLoginProfileInfo(app).getHeaderImg());

        // Another login of the same WeChat user finds the same account.
        results.clear();
        assertEquals(id, login());
        assertEquals(1, LoginInfoDao.getLoginInfos(app).size());
    }

    @Test
    public void theRouterGivesTheLoginServiceAndWxApiHandsOnTheWeChatProfile() throws Exception {
        assertTrue(ARouter.getInstance().navigation(ILoginService.class) instanceof ILoginServiceImpl);

        // WeChat's approval gives the app a code; WxApi trades it for the token, then the profile.
        Method grant = LoginEndpoints.class.getDeclaredMethod("grant", String.class, String.class, String.class, String.class);
        grant.setAccessible(true);
        String code = (String) grant.invoke(null, AppSpec.getWxAppId(), DeviceWeChat.openId, DeviceWeChat.nickname,
                DeviceWeChat.headImgUrl);
        List<ResponseInfo> got = new CopyOnWriteArrayList<>();
        WxApi.requestAccessToken(AppSpec.getWxAppId(), AppSpec.getWxSecretId(), code, new UacReqHelper.AuthCallback() {
            @Override
            public void onSuccess2(ResponseInfo info) {
                got.add(info);
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        await(() -> !got.isEmpty());
        assertEquals(DeviceWeChat.openId, got.get(0).weixin);
        assertEquals(DeviceWeChat.nickname, got.get(0).nickname);
        assertEquals(DeviceWeChat.headImgUrl, got.get(0).logoUrl);
    }

    @Test
    public void logoutEndsTheServerTokenAndClearsLoginAndTaskCaches() {
        int id = login();
        FileUtil.saveObject(app, "task_data", "{}");
        results.clear();
        StubServer.setAnswering(false);
        new ILoginServiceImpl(activity).logout(listener);
        await(() -> !results.isEmpty());
        StubServer.setAnswering(true);
        assertTrue(results.get(0).startsWith("failed"));
        assertTrue(TaskManager.isLogin(app)); // nothing local changes when the server cannot be reached

        results.clear();
        new ILoginServiceImpl(activity).logout(listener);
        await(() -> !results.isEmpty());
        assertEquals("ok ", results.get(0));
        assertFalse(LoginEndpoints.loggedIn(id));
        assertFalse(TaskManager.isLogin(app));
        assertTrue(LoginInfoDao.getLoginInfos(app).isEmpty());
        assertTrue(LoginInfoDao.getGToken(app) == null || LoginInfoDao.getGToken(app).isEmpty());
        assertNull(FileUtil.getObject(app, "task_data", String.class));
    }

    @Test
    public void dailyReportPostsOncePerDayAndStoresTheToken() {
        int id = login();
        String token = LoginInfoDao.getGToken(app);
        KeyValueStore.getInstance().getStore().encode("base_login_last_reported_today", 0L);
        KeyValueStore.getInstance().getStore().encode("base_config_token", "");
        int before = LoginEndpoints.LOGINS.size();

        LoginReporter.reportLogin(app);
        await(LoginReporter::hasReportedToday);
        assertEquals(String.valueOf(id), LoginEndpoints.LOGINS.get(before));
        String stored = KeyValueStore.getInstance().getStore().decodeString("base_config_token", "");
        assertFalse(stored.isEmpty());

        LoginReporter.reportLogin(app);
        Device.waitFor(Duration.ofMillis(500));
        assertEquals(before + 1, LoginEndpoints.LOGINS.size());

        // Yesterday's report does not count for today; a token the server ended is refused and not marked.
        KeyValueStore.getInstance().getStore().encode("base_login_last_reported_today",
                System.currentTimeMillis() - 24 * 3600 * 1000L);
        KeyValueStore.getInstance().getStore().encode("base_config_token", token + "-ended");
        LoginReporter.reportLogin(app);
        Device.waitFor(Duration.ofMillis(500));
        assertFalse(LoginReporter.hasReportedToday());
        assertEquals(before + 1, LoginEndpoints.LOGINS.size());
    }
}
