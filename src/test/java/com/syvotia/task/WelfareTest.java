package com.syvotia.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.google.gson.JsonParser;
import com.norrinix.loader.ReaperAdSDK;
import com.qihoo.sdk.report.QHStatAgent;
import com.syvotia.report.BReport;
import com.umeng.analytics.MobclickAgent;
import com.syvotia.task.account.RootAccountBean;
import com.syvotia.task.ads.InteractionAds;
import com.syvotia.task.ads.VideoAds;
import com.syvotia.task.common.CommonConfiguration;
import com.syvotia.task.common.TaskConfigModule;
import com.syvotia.task.common.TaskManager;
import com.syvotia.task.listener.OnLoginListener;
import com.syvotia.task.listener.OnSignListener;
import com.syvotia.task.listener.OnTaskListener;
import com.syvotia.task.listener.OnUploadListener;
import com.syvotia.task.login.services.ILoginServiceImpl;
import com.syvotia.task.model.dao.LoginInfoDao;
import com.syvotia.task.presenter.TaskBasicPresenter;
import com.syvotia.task.sign.bean.SignResult;
import com.syvotia.task.sign.bean.SignRootBean;
import com.syvotia.task.sign.bean.SignTasks;
import com.syvotia.task.util.TaskUtil;
import com.syvotia.task.welfaretask.bean.TaskCards;
import com.syvotia.task.welfaretask.bean.TaskRootBean;
import com.syvotia.task.welfaretask.bean.Tasks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import host.Device;
import host.DeviceWeChat;
import host.StubServer;
import host.TaskEndpoints;

/** The welfare jobs as a welfare screen calls them, logged in through WeChat first. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final CommonConfiguration coins = new CommonConfiguration();
    private Activity activity;
    private TaskBasicPresenter presenter;
    private int id;

    /** Records every answer as "name result coinRemain". */
    private final class Heard implements OnTaskListener, OnSignListener, OnUploadListener, TaskUtil.OnNotifyChanged,
            TaskUtil.OnNotifySignChanged, OnLoginListener {
        public void onLoadTask(boolean ok, boolean fromServer, TaskRootBean root) {
            heard.add("task " + ok + " " + fromServer);
        }

        public void onLoadAccount(boolean ok, RootAccountBean root) {
            heard.add("account " + ok + " " + (root == null ? "" : root.getCoinRemain()));
        }

        public void onLoadSign(boolean ok, SignRootBean root) {
            heard.add("sign " + ok + " " + (root == null ? "" : root.getSignDays()));
        }

        public void onSignResult(boolean ok, SignResult result) {
            heard.add("signed " + ok + " " + (result == null ? "" : result.getCoinRemain()));
        }

        public void onUploadResult(boolean ok, SignResult result) {
            heard.add("upload " + ok + " " + (result == null ? "" : result.getCoinRemain()));
        }

        public void notifyCoinUpdate(SignResult result) {
            heard.add("coins " + result.getCoinRemain());
        }

        public void forceUpdateAllTask(ArrayList<TaskCards> cards) {
            heard.add("cards " + cards.size());
        }

        public void notifySignUpdate(SignRootBean root) {
            heard.add("signs " + root.getSignDays());
        }

        public void onSuccess(int requestId, Object result) {
            heard.add("login");
        }

        public void onFailed(int requestId, Object error) {
        }

        public void onGTokenExpire(int requestId, Object result) {
        }
    }

    private final Heard listener = new Heard();

    @Before
    public void logIn() throws Exception {
        StubServer.start();
        Field util = TaskUtil.class.getDeclaredField("instance"); // one process per test here
        util.setAccessible(true);
        util.set(null, null);
        DeviceWeChat.openId = "oWx_" + System.nanoTime(); // a new account each test
        DeviceWeChat.install(app);
        DeviceWeChat.userApproves(true);
        activity = Robolectric.setupActivity(Activity.class);
        new ILoginServiceImpl(activity).login(listener);
        Device.settle();
        await(() -> TaskManager.isLogin(app));
        id = LoginInfoDao.getAccountId(app);
        heard.clear();
        presenter = new TaskBasicPresenter(activity);
        TaskUtil.getInstance(app).addOnTaskChangedListener(listener);
        TaskUtil.getInstance(app).addOnSignChangedListener(listener);
    }

    private void await(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Device.waitFor(Duration.ofMillis(100));
        }
        assertTrue(heard + " " + MobclickAgent.SENT, condition.getAsBoolean());
    }

    private void awaitHeard(String... answers) {
        await(() -> heard.containsAll(Arrays.asList(answers)));
    }

    @Test
    public void dataComesFromTheCacheThenTheServerAndCoinsLandInConfiguration() {
        TaskConfigModule.updateAccountConfig(app, JsonParser.parseString("{\"coinRemain\":7,\"exRate\":100}"));
        TaskEndpoints.ledger(id).credit(50);
        presenter.queryModuleAccount(listener);
        awaitHeard("account true 50");
        assertEquals(Arrays.asList("account true 7", "account true 50"), heard);
        assertEquals(50, coins.getCoinNumber(app));
        assertEquals(50, coins.getCoinTodayNumber(app));
        assertEquals(10000, coins.getCoinExRate(app));

        presenter.queryModuleTask(listener, true);
        presenter.querySignTask(listener);
        awaitHeard("task true true", "cards 1", "sign true 0", "signs 0");
        assertEquals(9030102, TaskManager.getTaskBoxRewardedAd());
        assertEquals(9020101, TaskManager.getSignRewardedAd());
        heard.clear();
        presenter.queryModuleTask(listener, false);
        awaitHeard("task true true");
        assertEquals(Arrays.asList("task true false", "task true true"), heard); // cached copy first
    }

    @Test
    public void activeSignSignsTodayOnceAndCreditsTheDaysCoins() {
        presenter.activeSign(listener);
        awaitHeard("signed true 10", "coins 10", "sign true 1", "signs 1");
        assertEquals(10, TaskEndpoints.ledger(id).coinRemain);
        await(() -> coins.getCoinNumber(app) == 10);

        heard.clear();
        presenter.activeSign(listener);
        Device.waitFor(Duration.ofSeconds(1));
        assertTrue(heard.isEmpty());
        SignTasks again = TaskConfigModule.getSignConfig(app).getSignTasks().get(0);
        again.setProgress(1);
        presenter.executeSign(again, listener, false); // the server refuses a second sign the same day
        awaitHeard("signed false ");
        assertEquals(10, TaskEndpoints.ledger(id).coinRemain);
    }

    @Test
    public void reportsCreditTheirCoinsAndFailuresReachTheListener() {
        presenter.queryModuleTask(null, false);
        await(() -> TaskConfigModule.getTaskConfig(app) != null);
        List<Tasks> tasks = TaskConfigModule.getTaskConfig(app).getTaskCards().get(0).getTasks();
        presenter.TaskReport(tasks.get(1), listener, true);
        awaitHeard("upload true 20", "coins 20", "cards 1");
        presenter.videoReport(tasks.get(0), listener, true);
        awaitHeard("upload true 50", "coins 50");
        await(() -> coins.getCoinNumber(app) == 50);

        presenter.TaskReport(tasks.get(1), listener, true); // once a day only
        awaitHeard("upload false ");
        heard.clear();
        StubServer.setAnswering(false);
        presenter.videoReport(tasks.get(0), listener, true);
        awaitHeard("upload false ");
        StubServer.setAnswering(true);
        assertEquals(50, TaskEndpoints.ledger(id).coinRemain);
    }

    /** A screen that unregisters itself when the named update reaches it. */
    private final class Leaving implements TaskUtil.OnNotifyChanged, TaskUtil.OnNotifySignChanged {
        private final String on;

        Leaving(String on) {
            this.on = on;
        }

        public void notifyCoinUpdate(SignResult result) {
            if (on.equals("coins")) {
                TaskUtil.getInstance(app).removeOnTaskChangedListener(this);
            }
        }

        public void forceUpdateAllTask(ArrayList<TaskCards> cards) {
            if (on.equals("cards")) {
                TaskUtil.getInstance(app).removeOnTaskChangedListener(this);
            }
        }

        public void notifySignUpdate(SignRootBean root) {
            TaskUtil.getInstance(app).removeOnSignChangedListener(this);
        }
    }

    @Test
    public void aScreenLeavingOnAnUpdateTakesItFromNoOtherListener() {
        TaskUtil tasks = TaskUtil.getInstance(app);
        tasks.removeOnTaskChangedListener(listener);
        tasks.removeOnSignChangedListener(listener);
        tasks.addOnTaskChangedListener(new Leaving("cards")); // registered ahead of the listener
        tasks.addOnTaskChangedListener(new Leaving("coins"));
        tasks.addOnSignChangedListener(new Leaving("signs"));
        tasks.addOnTaskChangedListener(listener);
        tasks.addOnSignChangedListener(listener);
        presenter.queryModuleTask(null, true);
        awaitHeard("cards 1");
        presenter.activeSign(listener);
        awaitHeard("signed true 10", "coins 10", "signs 1");
        await(() -> coins.getCoinNumber(app) == 10);
    }

    @Test
    public void adsLoadRewardVideosAndShowInterstitialsForTheWelfarePositions() {
        ReaperAdSDK.init(app, "1001", "key");
        BReport.init(app);
        presenter.queryModuleTask(null, false);
        presenter.querySignTask(null);
        await(() -> TaskManager.getTaskBoxRewardedAd() > 0 && TaskManager.getSignRewardedAd() > 0);
        for (VideoAds.Type type : VideoAds.Type.values()) {
            VideoAds.RewardAdListener ad = new VideoAds.RewardAdListener() {
                @Override
                public void setAdId(String adPositionId) {
                    heard.add("ask " + adPositionId);
                }

                @Override
                public void onRewardVideoAdLoad(com.norrinix.loader.listener.RewardeVideoCallBack video) {
                    super.onRewardVideoAdLoad(video);
                    heard.add("video " + videoType);
                }
            };
            if (type == VideoAds.Type.SIGN) {
                new VideoAds().requestSign(ad);
            } else if (type == VideoAds.Type.TASK) {
                new VideoAds().requestTask(ad);
            } else {
                new VideoAds().requestHoverBox(ad);
            }
        }
        awaitHeard("ask 9020101", "ask 9030101", "ask 9030102", "video SIGN", "video TASK", "video HOVER_BOX");

        new InteractionAds().requestTask(activity);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        await(() -> sent("welfare_interaction_ad_display"));
        assertTrue(sent("welfare_video_reward_ad_request") && sent("welfare_video_reward_ad_load"));
    }

    /** Whether the event went out, through Qdas or Umeng as the app's report setting routes it. */
    private static boolean sent(String event) {
        return String.valueOf(QHStatAgent.SENT).contains(event + " {") || String.valueOf(MobclickAgent.SENT).contains(event + " {");
    }
}
