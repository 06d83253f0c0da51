// Stand-in for the speed-test library com.tools.speedlib (obfuscated d.h.a.c.c): SpeedListener.
package d.h.a.c;

import java.io.IOException;

import okhttp3.Call;

/** Throughput callbacks, off the UI thread; speeds in bytes per second. */
public interface c_2 {

    void onStart();

    void onFail(Call call, IOException e);

    void speeding(long downSpeed, long upSpeed);

    void finishSpeed(long finalDownSpeed, long finalUpSpeed);
}
