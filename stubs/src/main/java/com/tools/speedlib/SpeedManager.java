// Stand-in for the speed-test library com.tools.speedlib (not served): SpeedManager and its Builder; a(), c() and d()
// keep the callers' obfuscated names, as the library's public source has no such methods.
// Measures for real over OkHttp against its own default URLs on speed.speedlib.example.
package com.tools.speedlib;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import com.tools.speedlib.listener.NetDelayListener;
import com.tools.speedlib.listener.SpeedListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class SpeedManager {

    private static final String DOWNLOAD_URL = "https://speed.speedlib.example/download";
    private static final String UPLOAD_URL = "https://speed.speedlib.example/upload";
    private static final String PING_URL = "https://speed.speedlib.example/ping";
    private static final int UPLOAD_SIZE = 1 << 20;
    private static final int PINGS = 3;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private final SpeedListener speedListener;
    private final NetDelayListener delayListener;
    private int phase;
    private long finalDownSpeed;
    private volatile Call call;

    private SpeedManager(Builder builder) {
        speedListener = builder.speedListener;
        delayListener = builder.delayListener;
    }

    /** Releases the manager: stops what runs. */
    public void a() {
        finishSpeed();
    }

    /** Stops the current measurement; a stopped one reports no failure. */
    public void finishSpeed() {
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    /** Measures the delay (blocking): the mean time of a few small requests. */
    public void c() {
        long total = 0;
        try {
            for (int i = 0; i < PINGS; i++) {
                long start = System.nanoTime();
                call = client.newCall(new Request.Builder().url(PING_URL).build());
                try (Response response = call.execute()) {
                    response.body().bytes();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                }
                total += System.nanoTime() - start;
            }
            delayListener.result(String.valueOf(total / PINGS / 1e6));
        } catch (IOException e) {
            delayListener.result("");
        }
    }

    /** Starts the next throughput phase without blocking: the first call downloads, the second uploads. */
    public void d() {
        final boolean download = phase++ == 0;
        final long[] upStart = new long[1];
        Request.Builder request = new Request.Builder().url(download ? DOWNLOAD_URL : UPLOAD_URL);
        if (!download) {
            request.post(new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.get("application/octet-stream");
                }

                @Override
                public long contentLength() {
                    return UPLOAD_SIZE;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    speedListener.onStart();
                    upStart[0] = System.nanoTime();
                    byte[] chunk = new byte[16 * 1024];
                    for (int sent = 0; sent < UPLOAD_SIZE; sent += chunk.length) {
                        sink.write(chunk);
                        sink.flush();
                        speedListener.speeding(0, speed(sent + chunk.length, upStart[0]));
                    }
                }
            });
        }
        call = client.newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) {
                    speedListener.onFail(c, e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    if (download) {
                        speedListener.onStart();
                        long start = System.nanoTime();
                        long bytes = 0;
                        InputStream in = r.body().byteStream();
                        byte[] buffer = new byte[16 * 1024];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            bytes += n;
                            speedListener.speeding(speed(bytes, start), 0);
                        }
                        finalDownSpeed = speed(bytes, start);
                        speedListener.finishSpeed(finalDownSpeed, 0);
                    } else {
                        speedListener.finishSpeed(finalDownSpeed, speed(UPLOAD_SIZE, upStart[0]));
                    }
                } catch (IOException e) {
                    onFailure(c, e);
                }
            }
        });
    }

    private static long speed(long bytes, long startNanos) {
        return (long) (bytes * 1e9 / Math.max(1, System.nanoTime() - startNanos));
    }

    /** Builder. */
    public static class Builder {
        private SpeedListener speedListener;
        private NetDelayListener delayListener;

        public Builder setSpeedListener(SpeedListener listener) {
            speedListener = listener;
            return this;
        }

        public Builder setNetDelayListener(NetDelayListener listener) {
            delayListener = listener;
            return this;
        }

        public SpeedManager builder() {
            return new SpeedManager(this);
        }
    }
}
