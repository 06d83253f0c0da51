package com.syvotia.base.storage;

import static org.junit.Assert.assertEquals;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {

    @Test
    public void valuesSurviveAppRestart() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        KeyValueStore.getInstance().getStore().encode("base_config_city", "Wuhan");
        KeyValueStore.getInstance().getStore().encode("base_config_save_time", 42L);
        KeyValueStore.getInstance().getStore().encode("base_show_license", false);

        // A new process opens the same store from its file.
        MMKV restarted = MMKV.mmkvWithID("bricks_mmkv", MMKV.MULTI_PROCESS_MODE);
        assertEquals("Wuhan", restarted.decodeString("base_config_city", ""));
        assertEquals(42L, restarted.decodeLong("base_config_save_time", 0L));
        assertEquals(false, restarted.decodeBool("base_show_license", true));
    }
}
