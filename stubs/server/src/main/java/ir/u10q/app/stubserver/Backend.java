// Part of the stand-in of the quiz backend: the state, kept in memory, and the answer to every request.
package ir.u10q.app.stubserver;

import com.google.gson.*;

import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Keeps a quiz service's whole state in memory, loaded at construction from the seed.json
 * resource: users, sessions, sign-in codes, dialogs, quizzes, daily-question answers, likes, views
 * and purchases. The synchronized http and socket methods route each request by path to a handler
 * that returns a Gson tree or throws Fail with an error code. Joining a live quiz schedules that
 * user's round on a daemon timer, one step every pace milliseconds, and each step runs under the
 * same lock. Sign-in codes are printed to standard output, and results reach clients through the
 * pushes made on out.
 */
final class Backend {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final long MIN = 60_000, DAY = 1440 * MIN;

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class User {
        String id, mobile, username, first, last, email, avatar, referrer, birthday, premiumType;
        Integer gender;
        JsonObject city;
        int lifes, coins, comebacks, income, won, weekWon, news;
        long premiumUntil;
        final List<JsonObject> newsList = new ArrayList<>();
    }

    static final class Session {
        String token, userId, knock, pushToken;
    }

    static final class Code {
        String code;
        long expires;
        int tries;
    }

    static final class Dialog {
        String id, from, to, lastAt;
        boolean friends;
        final Set<String> blockedBy = new HashSet<>();
        final List<JsonObject> messages = new ArrayList<>();
        final Map<String, Integer> unread = new HashMap<>();
    }

    static final class Quiz {
        JsonObject seed;
        String id;
        int status;
        long start;
        boolean commentsVisible = true;
        final Map<String, History> hist = new LinkedHashMap<>();
    }

    static final class History {
        boolean inGame = true, asking, done, paid;
        Integer lastAnswer;
        int lifeUsages, comebackUsages, nb, lostAt;
        final Map<Integer, Integer> answers = new HashMap<>();
    }

    final JsonObject seed, ex, dq;
    final JsonArray questions;
    final long pace;
    final StubServer out;
    final Random rnd = new SecureRandom();
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-server-rounds");
        t.setDaemon(true);
        return t;
    });
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final List<Dialog> dialogs = new ArrayList<>();
    final Map<String, Quiz> quizzes = new LinkedHashMap<>();
    final Map<String, Set<String>> likes = new HashMap<>();
    final Map<String, Integer> views = new HashMap<>();
    final Map<String, JsonObject> purchases = new LinkedHashMap<>();
    final Map<String, byte[]> media = new HashMap<>();
    final Map<String, Integer> dqAnswers = new LinkedHashMap<>();
    final Map<String, Long> dqTimes = new HashMap<>();
    String dqId;
    int dqStatus = 1, seq;
    boolean rounds = true;
    long dqStart = System.currentTimeMillis() - 60 * MIN, dqEnd = dqStart + DAY;

    Backend(StubServer out, long pace) {
        this.out = out;
        this.pace = pace;
        seed = JsonParser.parseReader(new InputStreamReader(Backend.class.getResourceAsStream("/seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        ex = seed.getAsJsonObject("exchange");
        dq = seed.getAsJsonObject("dailyQuestion");
        dqId = str(dq, "_id");
        questions = seed.getAsJsonArray("questions");
        for (JsonObject j : list("quizzes")) {
            Quiz q = new Quiz();
            q.seed = j;
            q.id = str(j, "_id");
            q.status = num(j, "status", 0);
            q.start = System.currentTimeMillis() + num(j, "startIn", 0) * MIN;
            quizzes.put(q.id, q);
        }
        for (JsonObject j : list("users")) {
            User u = newUser(str(j, "mobile"), str(j, "_id"));
            u.username = str(j, "username");
            u.avatar = str(j, "avatar");
            u.won = num(j, "won", 0);
            u.weekWon = num(j, "weekWon", 0);
        }
    }

    // ---- helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            j.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    static String str(JsonObject j, String k) {
        return j == null || !j.has(k) || j.get(k).isJsonNull() ? null : j.get(k).getAsString();
    }

    static int num(JsonObject j, String k, int def) {
        return j == null || !j.has(k) || j.get(k).isJsonNull() ? def : j.get(k).getAsInt();
    }

    static boolean flag(JsonObject j, String k) {
        return j != null && j.has(k) && j.get(k).getAsBoolean();
    }

    static String req(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.isBlank()) throw new Fail(400, "Parameter " + k + " is required");
        return v.trim();
    }

    static int intParam(Map<String, String> p, String k, int def) {
        try {
            return p.get(k) == null || p.get(k).isBlank() ? def : Integer.parseInt(p.get(k).trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "Parameter " + k + " must be a number");
        }
    }

    static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    /** The daily question's dates, in UTC as the older version reads them (the program reads them too). */
    static String utc(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
    }

    static String now() {
        return date(System.currentTimeMillis());
    }

    long lastStamp;

    /** A chat time to the millisecond, later than any before it, so dialogs and messages page by it without ties. */
    String stamp() {
        lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(lastStamp));
    }

    static JsonArray arr(Stream<? extends JsonElement> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    static JsonArray page(List<? extends JsonElement> l, Map<String, String> p) {
        return arr(l.stream().skip(Math.max(0, intParam(p, "pg", 1) - 1) * 10L).limit(10));
    }

    List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        seed.getAsJsonArray(key).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    String id(String prefix) {
        return prefix + Long.toHexString(System.currentTimeMillis()) + (++seq);
    }

    static JsonObject not(String title, String tp, String ev, JsonObject data) {
        data.addProperty("tp", tp);
        data.addProperty("ev", ev);
        return o("title", title, "subtitle", null, "data", data);
    }

    void later(long ms, Runnable r) {
        timer.schedule(() -> {
            synchronized (this) {
                r.run();
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    // ---- users

    User newUser(String mobile, String id) {
        User u = new User();
        u.id = id != null ? id : id("u");
        u.mobile = mobile;
        JsonObject n = seed.getAsJsonObject("newUser");
        u.lifes = num(n, "lifes", 0);
        u.comebacks = num(n, "comebacks", 0);
        u.income = num(n, "income", 0);
        for (JsonObject s : list("news"))
            u.newsList.add(o("_id", id("n"), "change", null, "seen", false, "secondary", null,
                    "textAndroid", str(s, "textAndroid"), "type", num(s, "type", 1), "createdAt", now()));
        u.news = u.newsList.size();
        users.put(u.id, u);
        return u;
    }

    User find(String key) {
        return users.containsKey(key) ? users.get(key) : users.values().stream()
                .filter(u -> key.equals(u.mobile) || key.equalsIgnoreCase(u.username)).findFirst().orElse(null);
    }

    User need(String key) {
        User u = find(key);
        if (u == null) throw new Fail(1301, "User not found: " + key);
        return u;
    }

    User other(Map<String, String> p, User me) {
        User x = users.get(req(p, "ui"));
        if (x == null || x == me) throw new Fail(1301, "User not found");
        return x;
    }

    boolean premium(User u) {
        return u.premiumUntil > System.currentTimeMillis();
    }

    JsonObject board(User u, boolean week) {
        int a = week ? u.weekWon : u.won;
        long above = users.values().stream().filter(x -> x.username != null && (week ? x.weekWon : x.won) > a).count();
        return o("amount", a, "rank", above + 1);
    }

    /** The user as the viewer sees it: all fields for oneself, public fields and friendship status for others. */
    JsonObject user(User u, User viewer) {
        User r = u.referrer == null ? null : users.get(u.referrer);
        JsonObject j = o("_id", u.id, "username", u.username, "avatar", u.avatar, "name_first", u.first, "name_last", u.last,
                "won", u.won, "wam", null, "mobile", u.mobile, "email", u.email, "gender", u.gender, "city", u.city,
                "birthday", u.birthday, "trivia", o("lifes", u.lifes, "coins", u.coins, "comebacks", u.comebacks, "income", u.income),
                "board", o("all", board(u, false), "week", board(u, true)), "news", u.news,
                "newsD", dialogs.stream().mapToInt(d -> d.unread.getOrDefault(u.id, 0)).sum(), "has_password", false,
                "referrer", r == null ? null : o("_id", r.id, "username", r.username, "avatar", r.avatar),
                "premium", premium(u) ? o("expiresAt", date(u.premiumUntil), "type", u.premiumType) : null);
        if (viewer == u) return j;
        for (String k : List.of("mobile", "email", "gender", "city", "birthday", "trivia", "board", "news", "newsD", "referrer",
                "premium"))
            j.remove(k);
        if (viewer != null) {
            Dialog d = between(viewer, u);
            j.addProperty("friendshipStatus", d == null ? 0 : d.friends ? 3 : d.from.equals(viewer.id) ? 1 : 2);
        }
        return j;
    }

    void addNews(User u, String text, int type, User secondary, JsonObject change) {
        if (change != null) {
            u.income += num(change, "income", 0);
            u.lifes += num(change, "lifes", 0);
            u.comebacks += num(change, "comebacks", 0);
            JsonObject pr = change.getAsJsonObject("premium");
            if (pr != null) {
                u.premiumUntil = Math.max(u.premiumUntil, System.currentTimeMillis()) + num(pr, "expiresIn", 30) * DAY;
                u.premiumType = String.valueOf(num(pr, "type", 1));
                change.add("premium", o("expiresAt", date(u.premiumUntil), "type", u.premiumType));
            }
        }
        JsonObject n = o("_id", id("n"), "change", change, "seen", false, "secondary", secondary == null ? null : user(secondary, null),
                "textAndroid", text, "type", type, "createdAt", now());
        u.newsList.add(0, n);
        out.push(u.id, not(text, "ns", "nw", o("nb", ++u.news, "ns", n)));
    }

    // ---- HTTP

    synchronized JsonElement http(String path, Map<String, String> p, String token, byte[] file) {
        if (path.equals("session/start")) return sessionStart(token, p);
        if (path.equals("country/list")) return o("data", seed.get("countries"));
        if (path.equals("country/cities"))
            return o("cityList", arr(list("cities").stream().filter(c -> !p.containsKey("ci") || p.get("ci").equals(str(c, "country")))));
        Session s = token == null ? null : sessions.get(token);
        if (s == null) throw new Fail(401, "No session for this token; start a new session");
        JsonObject auth = switch (path) {
            case "session/setPushToken" -> o("push_token", s.pushToken = req(p, "pt"));
            case "user/auth/knock" -> knock(s, req(p, "mb"));
            case "user/auth/login" -> login(s, req(p, "cd"), p.get("mb"));
            case "user/auth/sayCode" -> {
                String mb = p.getOrDefault("mb", s.knock);
                if (mb == null || !codes.containsKey(mb)) throw new Fail(1101, "No code was sent to this number; start again");
                yield knock(s, mb);
            }
            default -> null;
        };
        if (auth != null) return auth;
        User u = s.userId == null ? null : users.get(s.userId);
        if (u == null) throw new Fail(403, "Sign in first");
        if (path.startsWith("package/verify/")) return verifyPurchase(u, path.substring("package/verify/".length()), req(p, "pt"));
        return switch (path) {
            case "user/auth/logout" -> {
                s.userId = null;
                yield o();
            }
            case "user/profile/edit" -> editProfile(u, p);
            case "user/profile/get" -> o("user", p.containsKey("ui") ? user(other(p, u), u) : user(u, u));
            case "user/profile/search" -> {
                String kw = req(p, "kw").toLowerCase();
                List<JsonObject> l = users.values().stream().filter(x -> x != u && x.username != null
                        && x.username.toLowerCase().contains(kw)).map(x -> user(x, u)).collect(Collectors.toList());
                yield o("users", arr(l.stream()), "count", l.size());
            }
            case "media/upload" -> {
                if (file == null || file.length == 0) throw new Fail(400, "The file part ma is required");
                String m = "media/upload/" + id("m") + ".jpg";
                media.put(m, file);
                if (intParam(p, "ft", 0) == 0) u.avatar = m;
                yield o("media", m, "user", user(u, u));
            }
            case "user/friendship/accept", "user/friendship/reject" -> answerRequest(u, other(p, u), path.endsWith("accept"));
            case "user/friendship/block" -> {
                Dialog d = findOrCreate(u, other(p, u), false);
                if (p.getOrDefault("bl", "1").matches("0|false")) d.blockedBy.remove(u.id);
                else d.blockedBy.add(u.id);
                yield o("dialogType", type(d, u), "dialog", dialog(d, u));
            }
            case "dialog/dialog/findOrCreate" -> o("dialog", dialog(findOrCreate(u, other(p, u), true), u));
            case "dialog/dialog/remove" -> {
                dialogs.remove(dialogOf(u, req(p, "di")));
                yield o();
            }
            case "dialog/message/list" -> {
                Dialog d = dialogOf(u, req(p, "di"));
                String ca = p.get("ca");
                List<JsonObject> l = d.messages.stream().filter(m -> ca == null || str(m, "createdAt").compareTo(ca) < 0).toList();
                yield o("isBlocked", !d.blockedBy.isEmpty(), "secondUser", user(users.get(d.from.equals(u.id) ? d.to : d.from), u),
                        "messageList", arr(l.stream().skip(Math.max(0, l.size() - 20))));
            }
            case "quiz/action/join" -> join(u, req(p, "qi"));
            case "question/history/winners" -> o("question", daily(u), "motivation", o("lifes", num(dq, "lifes", 1)), "winners", arr(dqAnswers.entrySet().stream()
                    .filter(e -> dqStatus == 0 && e.getValue() == num(dq, "answer", 0))
                    .map(e -> o("user", user(users.get(e.getKey()), null), "answeredAt", date(dqTimes.get(e.getKey()))))));
            case "question/action/answer" -> {
                int ai = intParam(p, "ai", 0);
                if (!req(p, "qi").equals(dqId) || dqStatus != 1) throw new Fail(1501, "This daily question is closed");
                if (ai < 1 || ai > dq.getAsJsonArray("answers").size()) throw new Fail(1502, "Unknown answer " + ai);
                if (dqAnswers.containsKey(u.id)) throw new Fail(1503, "You have already answered");
                dqAnswers.put(u.id, ai);
                dqTimes.put(u.id, System.currentTimeMillis());
                yield o("myAnswer", o("answer", ai));
            }
            case "news/list" -> {
                JsonArray a = page(u.newsList, p).deepCopy();
                u.newsList.forEach(n -> n.addProperty("seen", true));
                u.news = 0;
                yield o("data", a);
            }
            case "user/refer/info" -> o("type", num(seed.getAsJsonObject("refer"), "type", 0),
                    "title", str(seed.getAsJsonObject("refer"), "title"),
                    "description", String.format(str(seed.getAsJsonObject("refer"), "description"), u.username));
            case "user/refer/referreds" -> {
                List<JsonObject> l = users.values().stream().filter(x -> u.id.equals(x.referrer)).map(x -> user(x, u)).toList();
                yield o("users", arr(l.stream()), "count", l.size());
            }
            case "user/exchange/info" -> o("buy", o("available", true, "packages", arr(packs(j -> num(j, "type", -1) == 0)),
                            "paymentType", num(ex, "paymentType", 1),
                            "premium", o("package", packs(j -> num(j, "type", -1) == 2).findFirst().orElse(null),
                                    "description", ex.get("premiumDescription")),
                            "comeback", o("package", packs(j -> num(j, "type", -1) == 3).findFirst().orElse(null),
                                    "description", ex.get("ticketDescription")),
                            "eu2il", o("step", num(ex, "step", 120), "available", u.income >= num(ex, "step", 120)),
                            "setting", o("eu2il", o("maxLife", num(ex, "maxLife", 5)))),
                    "income2life", num(ex, "income2lifePrice", 120), "q", o("num", u.comebacks, "text", ex.get("ticketDescription")),
                    "dailyQuestion", o("show", true, "text", dq.get("text")));
            case "user/exchange/income2life" -> {
                int nb = intParam(p, "lc", 1), max = Math.min(4, num(ex, "maxLife", 5) - u.lifes), cost = nb * num(ex, "step", 120);
                if (nb < 1 || nb > max) throw new Fail(1701, "You can convert at most " + Math.max(0, max) + " lives now");
                if (u.income < cost) throw new Fail(1702, "Not enough income: " + cost + " is needed");
                u.income -= cost;
                u.lifes += nb;
                yield o("user", user(u, u));
            }
            case "package/buy" -> {
                String pi = req(p, "pi"), pid = id("pay");
                if (packs(j -> pi.equals(str(j, "_id"))).findAny().isEmpty()) throw new Fail(1801, "Package not found");
                purchases.put(pid, o("user", u.id, "package", pi, "paid", false));
                yield o("url", out.baseUrl() + (num(ex, "paymentType", 1) == 2 ? "package/verify/" : "package/pay/") + pid, "pid", pid, "sku", pi, "payload", pid,
                        "paymentType", num(ex, "paymentType", 1));
            }
            case "user/withdraw/inquiry" -> o("name", holder(u, req(p, "ib")), "income", u.income);
            case "user/withdraw/submit" -> {
                String name = holder(u, req(p, "ib"));
                int amount = u.income;
                if (amount <= 0) throw new Fail(1602, "There is no income to withdraw");
                u.income = 0;
                addNews(u, "درخواست برداشت " + amount + " ثبت شد", 2, null, null);
                yield o("name", name, "income", amount);
            }
            case "leaderboard/get" -> {
                int lt = intParam(p, "lt", 0);
                if (lt != 0 && lt != 1) throw new Fail(1901, "lt must be 0 (all) or 1 (week)");
                yield o("board", o("all", board(u, false), "week", board(u, true)), "leaderboard", o("_id", lt == 1 ? "week" : "all",
                        "winners", arr(users.values().stream().filter(x -> x.username != null)
                                .sorted(Comparator.comparingInt((User x) -> lt == 1 ? -x.weekWon : -x.won)).limit(20).map(x -> {
                                    JsonObject j = user(x, u);
                                    j.addProperty("won", lt == 1 ? x.weekWon : x.won);
                                    return j;
                                })), "isUpdated", true));
            }
            case "video/list" -> {
                String kw = p.getOrDefault("kw", "").toLowerCase();
                yield o("videoList", page(list("videos").stream().filter(v -> (str(v, "title") + " " + str(v, "tags")).toLowerCase()
                        .contains(kw)).map(v -> video(v, u)).toList(), p));
            }
            case "video/trends" -> o("trendList", page(list("trends").stream()
                    .filter(t -> str(t, "text").contains(p.getOrDefault("kw", "").trim())).toList(), p));
            case "like/like", "like/unlike" -> {
                Set<String> set = likes.computeIfAbsent(likeable(p), k -> new HashSet<>());
                boolean like = path.equals("like/like");
                if (like ? !set.add(u.id) : !set.remove(u.id))
                    throw new Fail(like ? 2002 : 2003, like ? "Already liked" : "Not liked yet");
                yield o("likes", set.size(), "isLiked", like);
            }
            case "view/seen" -> o("views", views.merge(likeable(p), 1, Integer::sum));
            case "solo/quiz/list" -> o("soloGameList", solo());
            default -> throw new Fail(404, "Unknown endpoint " + path);
        };
    }

    JsonObject sessionStart(String token, Map<String, String> p) {
        req(p, "di");
        Session s = token == null ? null : sessions.get(token);
        if (s == null) {
            s = new Session();
            s.token = new BigInteger(128, rnd).toString(16);
            sessions.put(s.token, s);
        }
        JsonObject r = startResult(s), up = seed.getAsJsonObject("update");
        int bl = intParam(p, "bl", 0);
        if (up != null && bl < num(up, "latestBuild", 0))
            r.add("update", o("title", up.get("title"), "description", up.get("description"), "link", up.get("link"),
                    "isForce", bl < num(up, "forceBelow", 0)));
        return r;
    }

    JsonObject startResult(Session s) {
        User u = s.userId == null ? null : users.get(s.userId);
        List<Quiz> live = quizzes.values().stream().filter(q -> q.status != 2).sorted(Comparator.comparingLong(q -> q.start)).toList();
        Quiz next = live.isEmpty() ? null : live.get(0);
        return o("session", o("token", s.token, "user", u == null ? null : user(u, u),
                        "quiz", quizzes.values().stream().filter(q -> q.status == 1).map(q -> q.id).findFirst().orElse(""),
                        "push_token", s.pushToken),
                "theme", seed.get("theme"), "sliders", seed.get("sliders"), "dailyQuestion", daily(u),
                "quizzes", arr(live.stream().map(q -> o("_id", q.id, "name", q.seed.get("name"), "award", q.seed.get("award"),
                        "startDate", date(q.start), "tag", q.seed.get("tag"), "status", q.status, "media", q.seed.get("media"),
                        "participateConditions", q.seed.get("participateConditions")))),
                "videos", arr(list("videos").stream().map(v -> video(v, u))), "soloQuiz", solo(), "update", null,
                // the older version's home: the next quiz (status "1" while live) and, while none is live, the intro page
                "nextQuiz", next == null ? null : o("_id", next.id, "name", next.seed.get("name"), "award", next.seed.get("award"),
                        "status", next.status == 1 ? "1" : ""),
                "showLink", next != null && next.status == 1 ? null : seed.get("intro"));
    }

    // ---- sign-in and profile

    JsonObject knock(Session s, String mb) {
        if (list("countries").stream().noneMatch(c -> mb.matches(str(c, "validation"))))
            throw new Fail(1001, "The mobile number is not valid");
        Code c = new Code();
        c.code = String.valueOf(10000 + rnd.nextInt(90000));
        c.expires = System.currentTimeMillis() + 5 * MIN;
        codes.put(mb, c);
        lastCodes.put(mb, c.code);
        s.knock = mb;
        System.out.println("[stub-server] code for " + mb + ": " + c.code);
        return o("mb", mb, "tm", 60);
    }

    JsonObject login(Session s, String cd, String mb) {
        String m = mb == null || !codes.containsKey(mb) && s.knock != null && s.knock.endsWith(mb) ? s.knock : mb;
        Code c = m == null ? null : codes.get(m);
        if (c == null) throw new Fail(1101, "No code was sent to this number; start again");
        if (c.expires < System.currentTimeMillis()) {
            codes.remove(m);
            throw new Fail(1102, "The code has expired; start again");
        }
        if (!c.code.equals(cd)) {
            if (++c.tries < 5) throw new Fail(1100, "The code is wrong");
            codes.remove(m);
            throw new Fail(1103, "Too many wrong codes; start again");
        }
        codes.remove(m);
        User u = users.values().stream().filter(x -> m.equals(x.mobile)).findFirst().orElseGet(() -> newUser(m, null));
        s.userId = u.id;
        s.knock = null;
        return startResult(s);
    }

    JsonObject editProfile(User u, Map<String, String> p) {
        String un = p.containsKey("un") ? p.get("un").trim() : null, rr = p.getOrDefault("rr", "").trim();
        String ci = p.getOrDefault("ci", p.get("ct"));
        if (un != null && !un.matches("[\\p{L}\\p{N}_.]{3,14}")) throw new Fail(1201, "The username must be 3 to 14 letters or digits");
        if (un != null && find(un) != null && find(un) != u) throw new Fail(1202, "This username is taken");
        User r = rr.isEmpty() ? null : find(rr);
        if (!rr.isEmpty() && (r == null || r == u || r.username == null)) throw new Fail(1203, "The referrer was not found");
        if (r != null && u.referrer != null && !u.referrer.equals(r.id)) throw new Fail(1204, "The referrer is already set");
        if (p.containsKey("em") && !p.get("em").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(1205, "The email is not valid");
        if (p.containsKey("gr") && !p.get("gr").matches("[01]")) throw new Fail(400, "Parameter gr must be 0 or 1");
        JsonObject city = ci == null ? null : list("cities").stream().filter(c -> ci.equals(str(c, "_id"))).findFirst()
                .orElseThrow(() -> new Fail(400, "Unknown city " + ci));
        if (un != null) u.username = un;
        if (r != null && u.referrer == null) {
            u.referrer = r.id;
            int reward = num(seed.getAsJsonObject("refer"), "reward", 1);
            addNews(r, u.username + " با معرفی شما عضو شد", 0, u, o("lifes", reward));
        }
        u.first = p.getOrDefault("nf", u.first);
        u.last = p.getOrDefault("nl", u.last);
        u.email = p.getOrDefault("em", u.email);
        u.birthday = p.getOrDefault("bd", u.birthday);
        if (p.containsKey("gr")) u.gender = Integer.parseInt(p.get("gr"));
        if (city != null) u.city = o("_id", city.get("_id"), "name", city.get("name"));
        return o("user", user(u, u));
    }

    String holder(User u, String ib) {
        String n = ib.replace(" ", "").toUpperCase().replaceFirst("^IR", "");
        // IR + 24 digits; the check digits follow ISO 13616 (mod 97 of the rearranged number is 1)
        if (!n.matches("\\d{24}") || new BigInteger(n.substring(2) + "1827" + n.substring(0, 2)).mod(BigInteger.valueOf(97)).intValue() != 1)
            throw new Fail(1601, "The IBAN is not valid");
        String name = ((u.first == null ? "" : u.first) + " " + (u.last == null ? "" : u.last)).trim();
        return name.isEmpty() ? u.username : name;
    }

    // ---- chat

    Dialog between(User a, User b) {
        return dialogs.stream().filter(d -> d.from.equals(a.id) && d.to.equals(b.id) || d.from.equals(b.id) && d.to.equals(a.id))
                .findFirst().orElse(null);
    }

    Dialog dialogOf(User u, String di) {
        return dialogs.stream().filter(d -> d.id.equals(di) && (d.from.equals(u.id) || d.to.equals(u.id))).findFirst()
                .orElseThrow(() -> new Fail(1303, "Dialog not found"));
    }

    static int type(Dialog d, User v) {
        return !d.blockedBy.isEmpty() ? 3 : d.friends ? 0 : d.from.equals(v.id) ? 1 : 2;
    }

    JsonObject dialog(Dialog d, User v) {
        User x = users.get(d.from.equals(v.id) ? d.to : d.from);
        return o("_id", d.id, "lMsg", d.messages.isEmpty() ? null : d.messages.get(d.messages.size() - 1),
                "news", d.unread.getOrDefault(v.id, 0), "type", type(d, v), "avatar", x.avatar, "lastAt", d.lastAt,
                "secondUser", user(x, v));
    }

    Dialog findOrCreate(User u, User x, boolean notify) {
        Dialog d = between(u, x);
        if (d != null) return d;
        d = new Dialog();
        d.id = id("d");
        d.from = u.id;
        d.to = x.id;
        d.lastAt = stamp();
        dialogs.add(d);
        if (notify) out.push(x.id, not(u.username, "friendship", "request", o("user", user(u, x), "dialog", dialog(d, x))));
        return d;
    }

    JsonObject answerRequest(User u, User x, boolean accept) {
        Dialog d = between(u, x);
        if (d == null || d.friends || !d.to.equals(u.id)) throw new Fail(1302, "There is no friend request from this user");
        d.friends = accept;
        d.lastAt = stamp();
        if (!accept) dialogs.remove(d);
        out.push(x.id, not(u.username, "friendship", accept ? "requestAccepted" : "requestRejected", o("user", user(u, x))));
        return accept ? o("dialog", dialog(d, u)) : o();
    }

    JsonObject send(User u, Dialog d, String text, int tp) {
        if (!d.friends || !d.blockedBy.isEmpty()) throw new Fail(1304, "Messages go only to friends who have not blocked you");
        JsonObject m = o("_id", id("msg"), "from", u.id, "type", tp, "text", text, "createdAt", d.lastAt = stamp());
        User x = users.get(d.from.equals(u.id) ? d.to : d.from);
        d.messages.add(m);
        d.unread.merge(x.id, 1, Integer::sum);
        out.push(x.id, not(u.username, "dialog", "message", o("dialog", dialog(d, x))));
        return o("dialog", dialog(d, u));
    }

    // ---- quiz

    JsonObject join(User u, String qi) {
        Quiz q = quiz(qi);
        if (q.status != 1) throw new Fail(1402, "The quiz is not live");
        if (flag(q.seed.getAsJsonObject("participateConditions"), "premium") && !premium(u))
            throw new Fail(1403, "This quiz needs a premium subscription");
        History h = q.hist.get(u.id);
        if (h == null || h.done) {
            q.hist.put(u.id, h = new History());
            if (rounds) round(q, u.id);
        }
        int price = num(ex, "income2lifePrice", 120);
        return o("quiz", q.seed.get("join"), "history", o("inGame", h.inGame, "lastAnswer", h.lastAnswer, "lifeUsages", h.lifeUsages,
                        "comebackUsages", h.comebackUsages),
                "comments", o("visibility", q.commentsVisible), "income2life", o("available", u.income >= price, "price", price));
    }

    Quiz quiz(String id) {
        if (!quizzes.containsKey(id)) throw new Fail(1401, "Quiz not found");
        return quizzes.get(id);
    }

    void round(Quiz q, String userId) {
        List<String> to = List.of(userId);
        long t = pace;
        later(t, () -> userCount(q, to));
        for (int i = 1; i <= questions.size(); i++, t += pace) {
            int nb = i;
            later(t += pace, () -> ask(q, nb, to));
            later(t += pace, () -> reveal(q, nb, to));
        }
        later(t += pace, () -> winners(q, to));
        later(t + 2 * pace, () -> end(q, to));
    }

    Map.Entry<Quiz, History> current(User u) {
        for (Quiz q : quizzes.values())
            if (q.hist.containsKey(u.id) && !q.hist.get(u.id).done) return Map.entry(q, q.hist.get(u.id));
        throw new Fail(1404, "You have not joined a live quiz");
    }

    JsonObject question(int nb) {
        if (nb < 1 || nb > questions.size()) throw new Fail(400, "No question " + nb);
        return questions.get(nb - 1).getAsJsonObject();
    }

    void userCount(Quiz q, Collection<String> to) {
        to.forEach(id -> out.push(id, not(null, "qz", "nu", o("nb", q.hist.values().stream().filter(h -> !h.done).count()))));
    }

    void ask(Quiz q, int nb, Collection<String> to) {
        JsonObject s = question(nb), qn = o("tx", s.get("tx"), "ar", s.get("ar"), "lu", s.get("lu"), "cbu", s.get("cbu"),
                "nb", nb, "tm", Math.max(1, Math.round(pace / 1000.0)), "op", false);
        for (String id : to) {
            History h = q.hist.get(id);
            if (h == null) continue;
            h.nb = nb;
            h.asking = true;
            out.push(id, not(null, "qn", "ta", o("qn", qn)));
        }
    }

    void reveal(Quiz q, int nb, Collection<String> to) {
        JsonObject s = question(nb);
        int cr = num(s, "cr", 0);
        JsonArray an = arr(s.getAsJsonArray("ar").asList().stream().map(a -> a.getAsJsonObject().get("id").getAsInt()).map(a ->
                o("id", a, "ct", q.hist.values().stream().filter(h -> !h.done && a.equals(h.answers.get(nb))).count())));
        for (String id : to) {
            History h = q.hist.get(id);
            if (h == null || h.nb != nb) continue;
            Integer ai = h.answers.get(nb);
            int rs = 1;
            h.asking = false;
            if (h.inGame && !Integer.valueOf(cr).equals(ai)) {
                h.inGame = false;
                h.lostAt = nb;
                rs = ai == null ? 3 : 0;
            }
            boolean cu = flag(s, "cbu") && h.comebackUsages < num(q.seed.getAsJsonObject("join"), "usableComebacks", 0)
                    && users.get(id).comebacks > 0;
            out.push(id, not(null, "qn", "an", o("nb", nb, "cr", cr, "an", an, "rs", rs, "cu", cu)));
        }
    }

    void winners(Quiz q, Collection<String> to) {
        List<User> ws = to.stream().filter(id -> q.hist.containsKey(id) && q.hist.get(id).inGame && q.hist.get(id).nb == questions.size())
                .map(users::get).toList();
        int share = ws.isEmpty() ? 0 : num(q.seed, "prizeTotal", 0) / ws.size();
        for (User w : ws) {
            if (q.hist.get(w.id).paid) continue;
            q.hist.get(w.id).paid = true;
            w.won += share;
            w.weekWon += share;
            out.push(w.id, not(null, "ur", "am", o("am", share)));
            addNews(w, "شما برنده " + str(q.seed, "name") + " شدید", 4, null, o("income", share));
        }
        JsonArray wn = arr(ws.stream().map(w -> {
            JsonObject j = user(w, null);
            j.addProperty("wam", String.valueOf(share));
            return j;
        }));
        to.forEach(id -> out.push(id, not(null, "qz", "wn", o("wn", wn, "wnc", ws.size(), "aw", String.valueOf(share)))));
    }

    void end(Quiz q, Collection<String> to) {
        for (String id : to) {
            if (q.hist.containsKey(id)) q.hist.get(id).done = true;
            out.push(id, not(null, "qz", "ed", ended(q)));
        }
    }

    /** The end of a quiz: cq the quiz, nq the next one to come (the older screens keep it), or null. */
    JsonObject ended(Quiz q) {
        Quiz n = quizzes.values().stream().filter(x -> x.status == 0).min(Comparator.comparingLong(x -> x.start)).orElse(null);
        return o("cq", q.id, "nq", n == null ? null : o("_id", n.id, "name", n.seed.get("name"), "award", n.seed.get("award")));
    }

    JsonObject useExtra(User u, boolean life, boolean i2l) {
        Map.Entry<Quiz, History> c = current(u);
        History h = c.getValue();
        String what = life ? "lives" : "comebacks";
        if (h.inGame || h.asking || h.lostAt != h.nb) throw new Fail(1408, "There is nothing to recover from now");
        if (!flag(question(h.nb), life ? "lu" : "cbu")) throw new Fail(1408, "No " + what + " can be used on this question");
        JsonObject rules = c.getKey().seed.getAsJsonObject("join");
        if ((life ? h.lifeUsages : h.comebackUsages) >= num(rules, life ? "usableLifes" : "usableComebacks", 0))
            throw new Fail(1409, "No more " + what + " can be used in this quiz");
        if (life && i2l) {
            if (u.income < num(ex, "income2lifePrice", 120)) throw new Fail(1411, "Not enough income for a life");
            u.income -= num(ex, "income2lifePrice", 120);
            u.lifes++;
        }
        if ((life ? u.lifes : u.comebacks) <= 0) throw new Fail(1410, "You have no " + what);
        if (life) {
            u.lifes--;
            h.lifeUsages++;
        } else {
            u.comebacks--;
            h.comebackUsages++;
        }
        h.inGame = true;
        h.lostAt = 0;
        return o("history", o("inGame", true, "lastAnswer", h.lastAnswer, "lifeUsages", h.lifeUsages, "comebackUsages", h.comebackUsages),
                "trivia", user(u, u).get("trivia"));
    }

    // ---- socket requests

    synchronized JsonElement socket(String token, String cp, String mn, Map<String, String> p) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) throw new Fail(401, "No session for this token; start a new session");
        User u = s.userId == null ? null : users.get(s.userId);
        if (u == null) throw new Fail(403, "Sign in first");
        return switch (cp + "/" + mn) {
            case "quiz/action/answerQuestion" -> {
                History h = current(u).getValue();
                int ai = intParam(p, "ai", -1);
                if (!h.asking) throw new Fail(1405, "No question is open");
                if (!h.inGame) throw new Fail(1407, "You are out of this quiz");
                if (h.answers.containsKey(h.nb)) throw new Fail(1406, "You have already answered");
                if (question(h.nb).getAsJsonArray("ar").asList().stream().noneMatch(a -> num(a.getAsJsonObject(), "id", 0) == ai))
                    throw new Fail(400, "Unknown answer " + ai);
                h.answers.put(h.nb, h.lastAnswer = ai);
                yield o("nb", h.nb, "ai", ai);
            }
            case "quiz/action/useLife" -> useExtra(u, true, "true".equals(p.get("i2l")));
            case "quiz/action/useComeback" -> useExtra(u, false, false);
            case "quiz/comment/create" -> {
                Quiz q = current(u).getKey();
                String tx = req(p, "tx");
                if (!q.commentsVisible) throw new Fail(1412, "Comments are closed");
                if (tx.length() > 200) throw new Fail(400, "The comment is too long");
                JsonObject cm = o("usr", user(u, null), "txt", tx);
                q.hist.forEach((id, h) -> {
                    if (!h.done && !id.equals(u.id)) out.push(id, not(null, "cm", "nw", o("cm", cm)));
                });
                yield o("cm", cm);
            }
            case "dialog/dialog/list" -> {
                String ca = p.get("ca");
                int tp = intParam(p, "tp", -1);
                yield o("dialogList", arr(dialogs.stream().filter(d -> d.from.equals(u.id) || d.to.equals(u.id))
                        .filter(d -> (tp < 0 || type(d, u) == tp) && (ca == null || d.lastAt.compareTo(ca) < 0))
                        .sorted(Comparator.comparing((Dialog d) -> d.lastAt).reversed()).limit(20).map(d -> dialog(d, u))));
            }
            case "dialog/dialog/seen", "dialog/message/seen" -> {
                dialogOf(u, req(p, "di")).unread.put(u.id, 0);
                yield o();
            }
            case "dialog/message/send" -> send(u, dialogOf(u, req(p, "di")), req(p, "tx"), intParam(p, "tp", 0));
            default -> throw new Fail(400, "Unknown request " + cp + " " + mn);
        };
    }

    // ---- daily question, videos, store

    JsonObject daily(User u) {
        Integer mine = u == null ? null : dqAnswers.get(u.id);
        return o("_id", dqId, "startDate", utc(dqStart), "endDate", utc(dqEnd), "status", dqStatus, "text", dq.get("text"),
                "media", dq.get("media"), "answers", dq.get("answers"), "guide", dq.get("guide"),
                "answer", dqStatus == 0 ? dq.get("answer") : null, "myAnswer", mine == null ? null : o("answer", mine));
    }

    void dailyQuestion(boolean finish) {
        dqEnd = System.currentTimeMillis();
        if (!finish) {
            dqId = id("dq");
            dqStart = dqEnd;
            dqEnd += DAY;
            dqAnswers.clear();
        } else dqStart += DAY; // a closed question's startDate is when the next one starts (the app counts down to it)
        dqStatus = finish ? 0 : 1;
        for (String id : out.connectedUsers())
            out.push(id, not(str(dq, "text"), "dq", finish ? "fn" : "ad", o("dq", daily(users.get(id)))));
    }

    JsonObject video(JsonObject v, User u) {
        String id = str(v, "_id");
        Set<String> l = likes.getOrDefault(id, Set.of());
        JsonObject j = v.deepCopy();
        j.remove("tags");
        j.addProperty("isLiked", u != null && l.contains(u.id));
        j.addProperty("views", num(v, "views", 0) + views.getOrDefault(id, 0));
        j.addProperty("likes", l.size());
        return j;
    }

    String likeable(Map<String, String> p) {
        String fi = req(p, "fi");
        if (!"0".equals(p.getOrDefault("ft", "0")) || list("videos").stream().noneMatch(v -> fi.equals(str(v, "_id"))))
            throw new Fail(2001, "Unknown item " + fi);
        return fi;
    }

    JsonArray solo() {
        return arr(list("soloQuizzes").stream().map(g -> {
            JsonObject j = g.deepCopy();
            j.remove("level");
            j.add("myProgress", g.has("level") ? o("_id", g.get("_id"), "level", g.get("level")) : JsonNull.INSTANCE);
            return j;
        }));
    }

    Stream<JsonObject> packs(Predicate<JsonObject> test) {
        return ex.getAsJsonArray("packages").asList().stream().map(JsonElement::getAsJsonObject).filter(test);
    }

    /** The store's answer for a token (the purchase it issued, or null); none until a test sets one, so no token passes. */
    Function<String, String> store;

    /** An in-app purchase's callback: the token must be the store's, for a paid purchase of the recorded intent's package. */
    JsonObject verifyPurchase(User u, String pid, String pt) {
        JsonObject pu = purchases.get(pid);
        if (pu == null || flag(pu, "paid") || !u.id.equals(str(pu, "user"))) throw new Fail(1802, "No open purchase " + pid);
        String issued = store == null ? null : store.apply(pt);
        JsonObject pd = issued == null ? null : JsonParser.parseString(issued).getAsJsonObject();
        if (pd == null || num(pd, "purchaseState", -1) != 0 || !str(pu, "package").equals(str(pd, "productId"))
                || purchases.values().stream().anyMatch(x -> pt.equals(str(x, "token"))))
            throw new Fail(1803, "The store has no payment for this purchase");
        pu.addProperty("token", pt);
        completePurchase(pid);
        return o("user", user(u, u));
    }

    void completePurchase(String pid) {
        JsonObject pu = purchases.get(pid);
        if (pu == null || flag(pu, "paid")) throw new Fail(1802, "No open purchase " + pid);
        pu.addProperty("paid", true);
        JsonObject pk = packs(j -> str(pu, "package").equals(str(j, "_id"))).findFirst().orElseThrow();
        addNews(users.get(str(pu, "user")), "خرید " + str(pk, "name") + " انجام شد", 1, null,
                pk.getAsJsonObject("changes").deepCopy());
    }
}
