package com.dalrira.updatecheck.util;

import android.content.Context;

import com.qihoo360.qos.DeviceIdCallback;
import com.qihoo360.qos.DeviceIdInfo;
import com.qihoo360.qos.IdFeature;
import com.qihoo360.qos.QosSdk;

import java.util.EnumSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the OAID synchronously: waits up to 1 second for the device-id callback. Call it off the
 * main thread.
 */
public class OaidHelper {
    private DeviceIdInfo info;

    public OaidHelper(Context context) {
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            QosSdk.getDeviceIdsAsync(context, EnumSet.of(IdFeature.OAID), new DeviceIdCallback() {
                @Override
                public void onValue(DeviceIdInfo deviceIdInfo) {
                    info = deviceIdInfo;
                    latch.countDown();
                }
            });
            latch.await(1, TimeUnit.SECONDS);
        } catch (Exception e) {
            Logger.logException("OaidHelper", e);
        }
    }

    public boolean isSupported() {
        return info != null && info.isSupported();
    }

    public String getOaid() {
        return info == null ? null : info.getOAID();
    }

    public void release() {
        info = null;
    }
}
