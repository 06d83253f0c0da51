package host;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the hosts the Wi-Fi checks ask: www.baidu.com (reachability and DNS check by name), the DNS check's
 * address setting (dns.check.example) and the speed-test library's server (speed.speedlib.example).
 */
final class WifiCheckEndpoints {

    /** Size of the speed test's download body. */
    static final int DOWNLOAD_SIZE = 2 << 20;
    private static final int CHUNK = 64 * 1024;

    private WifiCheckEndpoints() {
    }

    static void install() {
        StubServer.route("www.baidu.com", "/", r -> r.html("<html><body>baidu</body></html>"));
        StubServer.route("dns.check.example", "/", r -> r.html("<html><body>dns check</body></html>"));
        StubServer.route("speed.speedlib.example", "/ping", r -> r.send(200, "text/plain", "pong".getBytes()));
        // The body goes out in chunks at the pace of a fast link, so the client can watch it arrive.
        StubServer.route("speed.speedlib.example", "/download", r -> {
            r.exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            r.exchange.sendResponseHeaders(200, DOWNLOAD_SIZE);
            try (OutputStream out = r.exchange.getResponseBody()) {
                byte[] chunk = new byte[CHUNK];
                for (int sent = 0; sent < DOWNLOAD_SIZE; sent += CHUNK) {
                    out.write(chunk);
                    out.flush();
                    Thread.sleep(5);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        StubServer.route("speed.speedlib.example", "/upload", r -> r.json("{\"received\":" + r.body.length + "}"));
    }
}
