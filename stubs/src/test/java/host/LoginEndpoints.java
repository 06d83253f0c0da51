package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * WeChat's OAuth on api.weixin.qq.com (plain: answers for the codes the WeChat app on the device issued) and the
 * task server task.syvotia.example (URLConstants): login finds or creates the account of an openId and gives it a
 * token; logout ends the token; every login, the daily report too, is recorded.
 */
public final class LoginEndpoints {
    static final String WEIXIN = "api.weixin.qq.com";
    static final String TASK = "task.syvotia.example";
    private static final int TOKEN_TIMEOUT = 110006;

    /** A WeChat user as WeChat knows them. */
    static final class WxUser {
        final String appId;
        final String openId;
        final String nickname;
        final String headImgUrl;

        WxUser(String appId, String openId, String nickname, String headImgUrl) {
            this.appId = appId;
            this.openId = openId;
            this.nickname = nickname;
            this.headImgUrl = headImgUrl;
        }
    }

    private static final Map<String, WxUser> CODES = new ConcurrentHashMap<>();
    private static final Map<String, WxUser> ACCESS_TOKENS = new ConcurrentHashMap<>();
    /** The task server's accounts by appId/openId, and the live tokens by account id. */
    private static final Map<String, JsonObject> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<Integer, String> TOKENS = new ConcurrentHashMap<>();
    /** Every login the task server answered, as "accountId" strings, oldest first. */
    public static final List<String> LOGINS = new CopyOnWriteArrayList<>();

    private LoginEndpoints() {
    }

    static void install() {
        StubServer.route(WEIXIN, "/sns/oauth2/access_token", LoginEndpoints::accessToken);
        StubServer.route(WEIXIN, "/sns/userinfo", LoginEndpoints::userInfo);
        StubServer.route(TASK, "/api/login", LoginEndpoints::login);
        StubServer.route(TASK, "/api/logout", LoginEndpoints::logout);
    }

    /** WeChat's side of an approval: a one-time code for this user and app. */
    static String grant(String appId, String openId, String nickname, String headImgUrl) {
        String code = UUID.randomUUID().toString().replace("-", "");
        CODES.put(code, new WxUser(appId, openId, nickname, headImgUrl));
        return code;
    }

    /** Whether the account holds a live token. */
    public static boolean loggedIn(int accountId) {
        return TOKENS.containsKey(accountId);
    }

    /** Whether token is the account's live token. */
    static boolean holds(int accountId, String token) {
        return token != null && token.equals(TOKENS.get(accountId));
    }

    /** The task server's account of that id, or null. */
    static JsonObject account(int accountId) {
        for (JsonObject account : ACCOUNTS.values()) {
            if (account.get("accountId").getAsInt() == accountId) {
                return account;
            }
        }
        return null;
    }

    private static void accessToken(StubServer.Request request) throws IOException {
        WxUser user = request.query("code") == null ? null : CODES.remove(request.query("code"));
        if (user == null || !user.appId.equals(request.query("appid"))) {
            request.json("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        ACCESS_TOKENS.put(token, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("expires_in", 7200);
        answer.addProperty("refresh_token", UUID.randomUUID().toString());
        answer.addProperty("openid", user.openId);
        answer.addProperty("scope", "snsapi_userinfo");
        request.json(answer.toString());
    }

    private static void userInfo(StubServer.Request request) throws IOException {
        String token = request.query("access_token");
        WxUser user = token == null ? null : ACCESS_TOKENS.get(token);
        if (user == null || !user.openId.equals(request.query("openid"))) {
            request.json("{\"errcode\":40001,\"errmsg\":\"invalid access_token\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("openid", user.openId);
        answer.addProperty("nickname", user.nickname);
        answer.addProperty("headimgurl", user.headImgUrl);
        request.json(answer.toString());
    }

    /**
     * {appId, openId, platform[, nickName, headerImg, address, accountId]}. A token header the server did not
     * give or has ended answers TOKEN_TIMEOUT; a live one is kept, none gets a new one.
     */
    private static void login(StubServer.Request request) throws IOException {
        JsonObject ask = body(request);
        if (ask == null || !ask.has("openId") || !ask.has("appId")) {
            request.json(ConfigEndpoints.answer(13, "bad request", null));
            return;
        }
        String key = ask.get("appId").getAsString() + "/" + ask.get("openId").getAsString();
        String token = request.header("token");
        synchronized (ACCOUNTS) {
            JsonObject account = ACCOUNTS.get(key);
            boolean created = account == null;
            if (created) {
                account = new JsonObject();
                account.addProperty("accountId", 1001 + ACCOUNTS.size());
                account.addProperty("appId", ask.get("appId").getAsInt());
                account.addProperty("registeredTime", System.currentTimeMillis());
                account.addProperty("age", -1);
                account.addProperty("sex", 0);
                ACCOUNTS.put(key, account);
            }
            int id = account.get("accountId").getAsInt();
            if (token != null && !token.isEmpty() && !token.equals(TOKENS.get(id))) {
                request.json(ConfigEndpoints.answer(TOKEN_TIMEOUT, "token expired", null));
                return;
            }
            for (String field : new String[] {"nickName", "headerImg"}) {
                if (ask.has(field)) {
                    account.add(field, ask.get(field));
                }
            }
            if (token == null || token.isEmpty()) {
                token = UUID.randomUUID().toString();
                TOKENS.put(id, token);
            }
            JsonObject data = account.deepCopy();
            data.addProperty("isNew", created ? 1 : 0);
            data.addProperty("token", token);
            LOGINS.add(String.valueOf(id));
            request.json(ConfigEndpoints.answer(0, "", data));
        }
    }

    /** {appId[, accountId]}: ends the account's token. */
    private static void logout(StubServer.Request request) throws IOException {
        JsonObject ask = body(request);
        if (ask == null) {
            request.json(ConfigEndpoints.answer(13, "bad request", null));
            return;
        }
        if (ask.has("accountId")) {
            TOKENS.remove(ask.get("accountId").getAsInt());
        }
        request.json(ConfigEndpoints.answer(0, "", null));
    }

    private static JsonObject body(StubServer.Request request) {
        try {
            return JsonParser.parseString(request.text()).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
