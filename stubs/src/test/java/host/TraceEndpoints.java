package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tracking host (TraceExecutor: report.tracking.example, testreport.tracking.example): /app/activate and
 * /app/retention take a JSON report; a report naming its app package is kept in RECEIVED and answered code 0,
 * anything else code 13.
 */
public final class TraceEndpoints {
    /** Every report taken, oldest first, as "host path body". */
    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<String>());

    private TraceEndpoints() {
    }

    public static void install() {
        for (String host : new String[] {"report.tracking.example", "testreport.tracking.example"}) {
            for (String path : new String[] {"/app/activate", "/app/retention"}) {
                StubServer.route(host, path, TraceEndpoints::report);
            }
        }
    }

    private static void report(StubServer.Request request) throws java.io.IOException {
        JsonObject report;
        try {
            report = JsonParser.parseString(request.text()).getAsJsonObject();
        } catch (RuntimeException e) {
            report = new JsonObject();
        }
        if (!report.has("app_package_name")) {
            request.json(ConfigEndpoints.answer(13, "bad report", null));
            return;
        }
        RECEIVED.add(request.host + " " + request.path + " " + report);
        request.json(ConfigEndpoints.answer(0, "ok", null));
    }
}
