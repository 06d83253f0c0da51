package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for every server the app talks to: one in-process server on the JDK's HTTP(S) server, listening on
 * 127.0.0.1:80 and 127.0.0.1:443 (the hosts file maps every host name the app names here), dispatching on the
 * Host header and the path. Each area's endpoints live in a class of their own that {@link #start()} installs.
 */
public final class StubServer {

    /** One endpoint: reads the request and writes the answer. */
    public interface Endpoint {
        void handle(Request request) throws IOException;
    }

    /** A request as an endpoint sees it, with the ways to answer it. */
    public static final class Request {
        public final HttpExchange exchange;
        public final String host;
        public final String path;
        public final byte[] body;

        Request(HttpExchange exchange, String host, byte[] body) {
            this.exchange = exchange;
            this.host = host;
            this.path = exchange.getRequestURI().getPath();
            this.body = body;
        }

        public String method() {
            return exchange.getRequestMethod();
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The value of one query parameter, or null. */
        public String query(String name) {
            String q = exchange.getRequestURI().getRawQuery();
            if (q == null) {
                return null;
            }
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                if (key.equals(name)) {
                    try {
                        return java.net.URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8");
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return null;
        }

        public void send(int code, String contentType, byte[] data) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
        }

        public void json(String json) throws IOException {
            send(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public void html(String html) throws IOException {
            send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Map<String, Endpoint> ENDPOINTS = new ConcurrentHashMap<>();
    private static volatile boolean answering = true;
    private static HttpServer http;
    private static HttpsServer https;
    private static java.nio.channels.FileLock lock;

    private StubServer() {
    }

    /** The folder of the stand-ins' data files. */
    public static File dataDir() {
        return new File(System.getProperty("stubs.dir", "../stubs"));
    }

    public static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Adds an endpoint. {@code host} is a host name, or "*" for any; {@code path} is an exact path, or a prefix
     * ending in "*".
     */
    public static void route(String host, String path, Endpoint endpoint) {
        ENDPOINTS.put(host + path, endpoint);
    }

    /** While false, every connection is closed without an answer, as by a server that is down. */
    public static void setAnswering(boolean value) {
        answering = value;
    }

    /** Starts the server once; later calls only make sure it answers. */
    public static synchronized void start() {
        answering = true;
        if (http != null) {
            return;
        }
        install();
        try {
            // One machine, one pair of ports: test runs of several checkouts take turns.
            lock = java.nio.channels.FileChannel.open(new File("/tmp/stub-server.lock")
                    .toPath(), java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE).lock();
            InetAddress local = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
            http = HttpServer.create(new InetSocketAddress(local, 80), 50);
            https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", StubServer::dispatch);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub server cannot start", e);
        }
    }

    /** Each area's endpoints. */
    private static void install() {
        WifiCheckEndpoints.install();
        UpdateEndpoints.install();
        ConfigEndpoints.install();
        LoginEndpoints.install();
        TaskEndpoints.install();
        LegalEndpoints.install();
        TraceEndpoints.install();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(new File(dataDir(), "keystore.jks"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        try {
            if (!answering) {
                return;
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = find(host, path);
            if (endpoint == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            endpoint.handle(new Request(exchange, host, body.toByteArray()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static Endpoint find(String host, String path) {
        for (String h : new String[] {host, "*"}) {
            Endpoint exact = ENDPOINTS.get(h + path);
            if (exact != null) {
                return exact;
            }
            String best = null;
            for (String key : ENDPOINTS.keySet()) {
                if (key.endsWith("*") && (h + path).startsWith(key.substring(0, key.length() - 1))
                        && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            if (best != null) {
                return ENDPOINTS.get(best);
            }
        }
        return null;
    }
}
