package host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The task server's welfare side (task.syvotia.example, URLConstants) and the config center's modules 1 account,
 * 2 sign-in and 3 tasks, built from stubs/task/*.json and each account's ledger. Every report must carry the
 * account's live token; it credits the coins it is sent and answers the balance {coinRemain, coinToday, exRate}.
 */
public final class TaskEndpoints {
    private static final int FAILED = 13;
    private static final int TOKEN_TIMEOUT = 110006;

    /** What the server knows of one account's coins, sign-in streak and task claims. */
    public static final class Ledger {
        public int coinRemain;
        int coinTotal;
        int coinToday;
        LocalDate day = LocalDate.now();
        int signDays;
        LocalDate lastSign;
        LocalDate doubled;
        final Map<Integer, Integer> claims = new HashMap<>();

        /** Moves the ledger to today: today's coins and claims start again. */
        Ledger today() {
            if (!day.equals(LocalDate.now())) {
                day = LocalDate.now();
                coinToday = 0;
                claims.clear();
            }
            return this;
        }

        /** Days signed in the running streak; a missed day or a finished week starts it again. */
        int streak(int days) {
            LocalDate now = LocalDate.now();
            if (lastSign == null || lastSign.isBefore(now.minusDays(1)) || !lastSign.equals(now) && signDays >= days) {
                return 0;
            }
            return signDays;
        }

        public void credit(int coin) {
            coinRemain += coin;
            coinTotal += coin;
            coinToday += coin;
        }
    }

    private static final Map<Integer, Ledger> LEDGERS = new ConcurrentHashMap<>();

    private TaskEndpoints() {
    }

    static void install() {
        StubServer.route(LoginEndpoints.TASK, "/api/sign/report", TaskEndpoints::sign);
        StubServer.route(LoginEndpoints.TASK, "/api/task/receive", request -> claim(request, false));
        StubServer.route(LoginEndpoints.TASK, "/api/task/video", request -> claim(request, false));
        StubServer.route(LoginEndpoints.TASK, "/api/sign/remind", request -> claim(request, true));
        StubServer.route(LoginEndpoints.TASK, "/api/box/report", TaskEndpoints::box);
    }

    /** The account's ledger, as of today. */
    public static Ledger ledger(int accountId) {
        return LEDGERS.computeIfAbsent(accountId, id -> new Ledger()).today();
    }

    /** Module config 1, 2 or 3 for the account; null for the account module of an unknown account. */
    static JsonElement module(int moduleId, int accountId) throws IOException {
        Ledger ledger = LEDGERS.containsKey(accountId) ? ledger(accountId) : new Ledger();
        JsonObject data = data(moduleId);
        synchronized (ledger) {
            if (moduleId == 1) {
                JsonObject account = LoginEndpoints.account(accountId);
                if (account == null) {
                    return null;
                }
                data.addProperty("accountId", accountId);
                data.add("nickName", account.get("nickName"));
                data.add("headerImg", account.get("headerImg"));
                data.addProperty("coinRemain", ledger.coinRemain);
                data.addProperty("coinToday", ledger.coinToday);
                data.addProperty("coinTotal", ledger.coinTotal);
            } else if (moduleId == 2) {
                JsonArray tasks = data.getAsJsonArray("signTasks");
                int streak = ledger.streak(tasks.size());
                boolean signed = LocalDate.now().equals(ledger.lastSign);
                int today = signed ? streak - 1 : streak;
                for (int i = 0; i < tasks.size(); i++) {
                    JsonObject task = tasks.get(i).getAsJsonObject();
                    task.addProperty("isSignDay", i == today ? 1 : 0);
                    task.addProperty("progress", i < today || i == today && signed
                            ? (i == today && LocalDate.now().equals(ledger.doubled) ? 2 : 1) : 0);
                }
                data.addProperty("signDays", streak);
                data.add("nextCoin", tasks.get((today + (signed ? 1 : 0)) % tasks.size()).getAsJsonObject().get("coin"));
                data.addProperty("updatedAt", System.currentTimeMillis());
            } else {
                for (JsonElement card : data.getAsJsonArray("taskCards")) {
                    for (JsonElement element : card.getAsJsonObject().getAsJsonArray("tasks")) {
                        JsonObject task = element.getAsJsonObject();
                        int done = ledger.claims.getOrDefault(task.get("taskId").getAsInt(), 0);
                        task.addProperty("progress", done);
                        task.addProperty("status", done >= task.get("limits").getAsInt() ? 1 : 0);
                    }
                }
                data.addProperty("updatedAt", System.currentTimeMillis());
            }
        }
        return data;
    }

    private static JsonObject data(int moduleId) throws IOException {
        String name = moduleId == 1 ? "account" : moduleId == 2 ? "sign" : "tasks";
        return JsonParser.parseString(StubServer.readData("task/" + name + ".json")).getAsJsonObject();
    }

    /** {accountId, taskId, coin, progress}: progress 1 signs the next day once a day, 2 claims today's extra once. */
    private static void sign(StubServer.Request request) throws IOException {
        JsonObject ask = ask(request);
        if (ask == null) {
            return;
        }
        Ledger ledger = ledger(ask.get("accountId").getAsInt());
        int days = data(2).getAsJsonArray("signTasks").size();
        synchronized (ledger) {
            LocalDate now = LocalDate.now();
            int streak = ledger.streak(days);
            int progress = ask.get("progress").getAsInt();
            int taskId = ask.has("taskId") ? ask.get("taskId").getAsInt() : -1;
            if (progress == 1 && !now.equals(ledger.lastSign) && taskId == streak + 1) {
                ledger.signDays = taskId;
                ledger.lastSign = now;
            } else if (progress == 2 && now.equals(ledger.lastSign) && !now.equals(ledger.doubled) && taskId == streak) {
                ledger.doubled = now;
            } else {
                request.json(ConfigEndpoints.answer(FAILED, "already signed", null));
                return;
            }
            ledger.credit(ask.get("coin").getAsInt());
            request.json(ConfigEndpoints.answer(0, "", balance(ledger)));
        }
    }

    /** {accountId, taskId, coin}: a task's reward, up to the task's limits a day. */
    private static void claim(StubServer.Request request, boolean status) throws IOException {
        JsonObject ask = ask(request);
        if (ask == null) {
            return;
        }
        int taskId = ask.get("taskId").getAsInt();
        int limits = 0;
        for (JsonElement card : data(3).getAsJsonArray("taskCards")) {
            for (JsonElement task : card.getAsJsonObject().getAsJsonArray("tasks")) {
                if (task.getAsJsonObject().get("taskId").getAsInt() == taskId) {
                    limits = task.getAsJsonObject().get("limits").getAsInt();
                }
            }
        }
        Ledger ledger = ledger(ask.get("accountId").getAsInt());
        synchronized (ledger) {
            int done = ledger.claims.getOrDefault(taskId, 0);
            if (done >= limits) {
                request.json(ConfigEndpoints.answer(FAILED, "task done", null));
                return;
            }
            ledger.claims.put(taskId, done + 1);
            ledger.credit(ask.get("coin").getAsInt());
            JsonObject answer = balance(ledger);
            if (status) {
                answer.addProperty("status", 1);
            }
            request.json(ConfigEndpoints.answer(0, "", answer));
        }
    }

    /** {accountId, coin, isDouble}: the hover box's coins. */
    private static void box(StubServer.Request request) throws IOException {
        JsonObject ask = ask(request);
        if (ask != null) {
            Ledger ledger = ledger(ask.get("accountId").getAsInt());
            synchronized (ledger) {
                ledger.credit(ask.get("coin").getAsInt());
                request.json(ConfigEndpoints.answer(0, "", balance(ledger)));
            }
        }
    }

    /** The report's JSON body when its token is the account's live one; else answers the error and gives null. */
    private static JsonObject ask(StubServer.Request request) throws IOException {
        JsonObject ask;
        try {
            // Strict, as a JSON server is: a body such as {a=1, b=x} is refused.
            ask = new Gson().getAdapter(JsonElement.class).fromJson(request.text()).getAsJsonObject();
        } catch (RuntimeException | IOException e) {
            request.json(ConfigEndpoints.answer(FAILED, "bad request", null));
            return null;
        }
        if (!ask.has("accountId") || !LoginEndpoints.holds(ask.get("accountId").getAsInt(), request.header("token"))) {
            request.json(ConfigEndpoints.answer(TOKEN_TIMEOUT, "token expired", null));
            return null;
        }
        return ask;
    }

    private static JsonObject balance(Ledger ledger) throws IOException {
        JsonObject balance = new JsonObject();
        balance.addProperty("coinRemain", ledger.coinRemain);
        balance.addProperty("coinToday", ledger.coinToday);
        balance.add("exRate", data(1).get("exRate"));
        return balance;
    }
}
