package com.syvotia.mvvmcomponent;

import static org.junit.Assert.assertEquals;

import com.syvotia.common.IModuleInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDelegateTest {
    @Test
    public void loadsModuleInitsListedInManifest() {
        List<IModuleInit> inits = new AppDelegate(RuntimeEnvironment.getApplication()).getModuleInits();
        // Manifest order: MainModuleInit (0), then WifiModuleInit (13).
        assertEquals(2, inits.size());
        assertEquals(0, inits.get(0).getModuleId());
        assertEquals(13, inits.get(1).getModuleId());
    }
}
