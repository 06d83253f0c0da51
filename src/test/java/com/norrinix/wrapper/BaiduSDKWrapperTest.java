package com.norrinix.wrapper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrinix.loader.ReaperAdSDK;
import com.norrinix.loader.adspace.ReaperRewardedVideoAdSpace;
import com.norrinix.loader.adspace.ReaperSplashAdSpace;
import com.norrinix.loader.listener.RewardedVideoAdListener;
import com.norrinix.loader.listener.SimpleRewardVideoAdCallBack;
import com.norrinix.loader.listener.SplashAdListener;
import com.norrinix.loader.listener.SplashViewListener;
import com.norrinix.loader.policy.SplashPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The ad loader hands splash and reward-video requests to the project's BaiduSDKWrapper, whose events reach the app's listener. */
@RunWith(RobolectricTestRunner.class)
public class BaiduSDKWrapperTest {
    private final List<String> heard = new ArrayList<>();
    private final Map<String, Object> firstArgs = new HashMap<>();

    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            heard.add(method.getName());
            firstArgs.put(method.getName(), args == null ? null : args[0]);
            return null;
        }));
    }

    private ViewGroup container;

    @Before
    public void initLoader() {
        ReaperAdSDK.init(RuntimeEnvironment.getApplication(), "1001", "key");
    }

    /** Asks from a worker thread, as the splash screen does. */
    private void loadSplash() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        SplashViewListener listener = recorder(SplashViewListener.class);
        Thread worker = new Thread(() -> ReaperAdSDK.getLoadManager().loadSplashAd(
                new ReaperSplashAdSpace("401"), activity, container, listener));
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void splashPresentsShowsTakesClickAndDismissesAfterItsSkipTime() throws InterruptedException {
        loadSplash();
        assertEquals(Arrays.asList("onSplashAdPresent", "onSplashAdShow", "onAdInfo"), heard);
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        assertEquals("AD", ((TextView) ad.getChildAt(0)).getText().toString());
        ad.performClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("onSplashAdClick", heard.get(3));
        assertEquals(4, heard.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("onSplashAdDismiss", heard.get(4));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashSkipDismissesAtOnceAndOnlyOnce() throws InterruptedException {
        loadSplash();
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("onSplashAdPresent", "onSplashAdShow", "onAdInfo", "onSplashAdDismiss"), heard);
    }

    @Test
    public void plainSplashPolicyAskedFromAWorkerIsMadeOnTheMainThread() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        List<Thread> askedOn = new ArrayList<>();
        SplashPolicy policy = new SplashPolicy(activity, container, recorder(SplashAdListener.class)) {
            @Override
            public Activity getActivity() {
                askedOn.add(Thread.currentThread());
                return super.getActivity();
            }
        };
        Thread worker = new Thread(() -> new BaiduSDKWrapper(activity).request(
                new AdRequest("401", "openapp_adv", policy), response -> heard.add("succeed=" + response.succeed)));
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), askedOn);
        assertEquals(Arrays.asList("succeed=true", "onSplashAdPresent", "onSplashAdShow"), heard);
    }

    @Test
    public void rewardVideoLoadsIsCachedAndPlaysOnce() {
        ReaperAdSDK.getLoadManager().loadRewardedVideoAd(new ReaperRewardedVideoAdSpace("7"),
                recorder(RewardedVideoAdListener.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("onRewardVideoAdLoad", "onRewardVideoCached"), heard);
        SimpleRewardVideoAdCallBack video = (SimpleRewardVideoAdCallBack) firstArgs.get("onRewardVideoAdLoad");
        video.playRewardVideo();
        ShadowLooper.idleMainLooper();
        video.playRewardVideo();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("onRewardVideoAdLoad", "onRewardVideoCached", "onAdShow", "onVideoComplete",
                "onRewardVerify", "onAdClose", "onAdShowError"), heard);
    }
}
