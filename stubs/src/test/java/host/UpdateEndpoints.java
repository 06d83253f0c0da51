package host;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The update server (update.dalrira.example): mauapi/qv offers the task in update/update.json to an older
 * version of its package, mauapi/qs tells whether that task is online, download/ serves the APK with HTTP Range.
 */
public final class UpdateEndpoints {
    private static final String HOST = "update.dalrira.example";

    private UpdateEndpoints() {
    }

    public static void install() {
        StubServer.route(HOST, "/mauapi/qv", of(request -> {
            JSONObject ask = new JSONObject(request.text());
            JSONObject task = data().getJSONObject("task");
            JSONObject answer = new JSONObject();
            if (task.getString("pn").equals(ask.optString("pn")) && ask.optInt("vc") < task.getInt("vc")) {
                answer.put("code", 0).put("data", task);
            } else {
                answer.put("code", 1).put("msg", "no newer version").put("data", new JSONObject().put("rqi", task.getInt("rqi")));
            }
            request.json(answer.toString());
        }));
        StubServer.route(HOST, "/mauapi/qs", of(request -> {
            JSONObject data = data();
            boolean online = data.getBoolean("online")
                    && new JSONObject(request.text()).optLong("id") == data.getJSONObject("task").getLong("id");
            request.json(new JSONObject().put("code", 0).put("data", online ? 1 : 0).toString());
        }));
        StubServer.route(HOST, "/download/*", of(request -> {
            File apk = new File(StubServer.dataDir(), "update/" + data().getString("apk"));
            if (!request.path.equals("/download/" + apk.getName())) {
                request.send(404, "text/plain", new byte[0]);
                return;
            }
            byte[] bytes = Files.readAllBytes(apk.toPath());
            String range = request.header("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            if (from >= bytes.length && from > 0) {
                request.exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                request.send(416, "text/plain", new byte[0]);
                return;
            }
            if (from > 0) {
                request.exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            }
            byte[] part = java.util.Arrays.copyOfRange(bytes, from, bytes.length);
            request.send(from > 0 ? 206 : 200, "application/vnd.android.package-archive", part);
        }));
    }

    private interface Handler {
        void handle(StubServer.Request request) throws Exception;
    }

    private static StubServer.Endpoint of(Handler handler) {
        return request -> {
            try {
                handler.handle(request);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        };
    }

    private static JSONObject data() throws Exception {
        return new JSONObject(StubServer.readData("update/update.json"));
    }
}
