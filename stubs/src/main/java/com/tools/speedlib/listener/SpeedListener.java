// Stand-in for the speed-test library com.tools.speedlib (not served): SpeedListener.
package com.tools.speedlib.listener;

import java.io.IOException;

import okhttp3.Call;

/** Throughput callbacks, off the UI thread; speeds in bytes per second. */
public interface SpeedListener {

    void onStart();

    void onFail(Call call, IOException e);

    void speeding(long downSpeed, long upSpeed);

    void finishSpeed(long finalDownSpeed, long finalUpSpeed);
}
