package com.syvotia.base.notifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.syvotia.base.storage.KeyValueStore;
import com.syvotia.config.ConfigManagerTest;

import host.StubServer;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifierTest {

    /** What a page was told, in order: "ok:<data>" or "error:<msg>", each noted with the thread it came on. */
    static class Page implements SimpleListener<JsonObject> {
        final List<String> told = new ArrayList<>();

        @Override
        public void onSuccess(SimpleNotifier notifier, JsonObject data) {
            told.add("ok:" + data + (Thread.currentThread() == RuntimeEnvironment.getApplication().getMainLooper().getThread() ? "" : " off main"));
        }

        @Override
        public void onError(SimpleNotifier notifier, String msg) {
            told.add("error:" + msg);
        }
    }

    @Test
    public void loadDeliversTheCachedValueThenTheFetchedOneAndCachesIt() {
        StubServer.start();
        KeyValueStore.getInstance().getStore().encode(WifiConfigNotifierExample.CACHE_KEY, "{\"scanSeconds\":30}");
        WifiConfigNotifierExample notifier = new WifiConfigNotifierExample(RuntimeEnvironment.getApplication());
        Page page = new Page();
        notifier.addListener(page);
        notifier.addListener(page);
        notifier.load();
        ConfigManagerTest.waitFor(() -> page.told.size() == 2);
        assertEquals("[ok:{\"scanSeconds\":30}, ok:{}]", page.told.toString());
        assertEquals("{}", KeyValueStore.getInstance().getStore().decodeString(WifiConfigNotifierExample.CACHE_KEY));

        notifier.removeListener(page);
        Page other = new Page();
        notifier.addListener(other);
        notifier.load();
        ConfigManagerTest.waitFor(() -> other.told.size() == 2);
        assertEquals("[ok:{}, ok:{}]", other.told.toString());
        assertEquals(2, page.told.size());
    }

    @Test
    public void aSubscriptionAddedAfterClearDisposablesStaysLive() {
        WifiConfigNotifierExample notifier = new WifiConfigNotifierExample(RuntimeEnvironment.getApplication());
        Disposable first = Disposables.empty();
        notifier.addDisposable(first);
        notifier.clearDisposables();
        Disposable second = Disposables.empty();
        notifier.addDisposable(second);
        assertTrue(first.isDisposed());
        assertFalse(second.isDisposed());
    }
}
