package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * The config center (ConfigManager.REQUEST_BASE_URL): module config from stubs/config/modules.json (modules 1-3 from
 * TaskEndpoints), for the modules a request names. Answers {"code","msg","data"} as ConfigManager reads them.
 */
final class ConfigEndpoints {
    static final String HOST = "config.syvotia.example";
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private ConfigEndpoints() {
    }

    static void install() {
        StubServer.route(HOST, "/config/module", ConfigEndpoints::moduleConfig);
    }

    /**
     * moduleId 0: every requested module the data file configures, with city, cmConfig, isCheckLogin and isNew
     * (first activation less than a day ago); another moduleId: that module's config alone.
     */
    private static void moduleConfig(StubServer.Request request) throws IOException {
        JsonObject ask;
        try {
            ask = JsonParser.parseString(request.text()).getAsJsonObject();
        } catch (RuntimeException e) {
            request.json(answer(13, "bad request", null));
            return;
        }
        JsonObject config = JsonParser.parseString(StubServer.readData("config/modules.json")).getAsJsonObject();
        JsonObject modules = config.getAsJsonObject("modules");
        int moduleId = ask.has("moduleId") ? ask.get("moduleId").getAsInt() : 0;
        if (moduleId != 0) {
            JsonElement data = moduleId <= 3 ? TaskEndpoints.module(moduleId, ask.get("accountId").getAsInt())
                    : modules.get(String.valueOf(moduleId));
            request.json(data == null ? answer(13, "no config for module " + moduleId, null) : answer(0, "", data));
            return;
        }
        JsonArray list = new JsonArray();
        if (ask.has("modules")) {
            for (JsonElement module : ask.getAsJsonArray("modules")) {
                String id = module.getAsJsonObject().get("moduleId").getAsString();
                if (modules.has(id)) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("moduleId", Integer.parseInt(id));
                    entry.add("moduleData", modules.get(id));
                    list.add(entry);
                }
            }
        }
        long first = ask.has("firstActivationTime") ? ask.get("firstActivationTime").getAsLong() : 0;
        JsonObject data = new JsonObject();
        data.add("city", config.get("city"));
        data.add("cmConfig", config.get("cmConfig"));
        data.add("isCheckLogin", config.get("isCheckLogin"));
        data.addProperty("isNew", first > 0 && System.currentTimeMillis() - first < DAY ? 1 : 0);
        data.add("modules", list);
        request.json(answer(0, "", data));
    }

    static String answer(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer.toString();
    }
}
