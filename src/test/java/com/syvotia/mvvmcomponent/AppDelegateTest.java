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
        // Manifest order: MainModuleInit (0) when it is in the build, then WifiModuleInit (13).
        assertEquals(13, inits.get(inits.size() - 1).getModuleId());
    }
}
