// Part of the stand-in of the quiz backend: one netty-socketio server that also answers the HTTP endpoints.
package ir.u10q.app.stubserver;

import com.corundumstudio.socketio.*;
import com.corundumstudio.socketio.transport.NamespaceClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.netty.buffer.Unpooled;
import io.netty.channel.*;
import io.netty.handler.codec.http.*;
import io.netty.handler.codec.http.multipart.*;
import ir.u10q.app.stubserver.Backend.Fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import static ir.u10q.app.stubserver.Backend.not;
import static ir.u10q.app.stubserver.Backend.o;

public final class StubServer {
    public static final String NAMESPACE = "/quiz/action/";
    private static final ObjectMapper JSON = new ObjectMapper();

    private final int requestedPort;
    private final Backend backend;
    private final Map<String, Integer> failures = new java.util.concurrent.ConcurrentHashMap<>();
    private SocketIOServer io;
    private SocketIONamespace ns;
    private int port;

    public StubServer(int port) {
        this(port, Long.getLong("u10q.pace", 3000));
    }

    /** paceMillis: the time between the steps of the quiz round that a join starts. */
    public StubServer(int port, long paceMillis) {
        this.requestedPort = port;
        this.backend = new Backend(this, paceMillis);
    }

    public StubServer start() {
        try (ServerSocket s = new ServerSocket(requestedPort)) {
            port = s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("Port " + requestedPort + " is not free", e);
        }
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        c.setAllowCustomRequests(true);
        c.setMaxHttpContentLength(16 << 20);
        c.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(c);
        Http http = new Http();
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(WRONG_URL_HANDLER, "stub-http", http);
            }
        });
        ns = io.addNamespace(NAMESPACE);
        ns.addEventListener("request", JsonNode.class, (client, data, ack) -> {
            JsonObject r = JsonParser.parseString(data.toString()).getAsJsonObject();
            Map<String, String> ag = new HashMap<>();
            if (r.has("ag") && r.get("ag").isJsonObject()) r.getAsJsonObject("ag").entrySet().forEach(e -> ag.put(e.getKey(),
                    e.getValue().isJsonNull() ? null : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            JsonObject env = envelope(() -> backend.socket(token(client), Backend.str(r, "cp"), Backend.str(r, "mn"), ag));
            if (ack.isAckRequested()) ack.sendAckData(tree(env));
        });
        // the older version's screens connect without a token and authenticate with "auth" {tn}
        ns.addEventListener("auth", JsonNode.class, (client, data, ack) -> {
            client.set("tn", data.path("tn").asText(null));
            JsonObject env = envelope(() -> call(() -> {
                Backend.Session s = backend.sessions.get(String.valueOf(token(client)));
                if (s == null || s.userId == null) throw new Fail(401, "No signed-in session for this token");
                return o("quiz", backend.quizzes.values().stream().filter(q -> q.status == 1).map(q -> q.id).findFirst().orElse(""));
            }));
            if (ack.isAckRequested()) ack.sendAckData(tree(env));
            // a connection left unauthenticated is dropped: the client reconnects and its "connect"
            // sends "auth" again, with the token a sign-in has stored since
            if (env.get("code").getAsInt() != 0) ((NamespaceClient) client).getBaseClient().disconnect();
        });
        io.start();
        return this;
    }

    public void stop() {
        backend.timer.shutdownNow();
        if (io != null) io.stop();
        io = null;
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    // ---- what tests read; users are named by id, mobile or username

    public String lastCode(String mobile) {
        return call(() -> backend.lastCodes.get(mobile));
    }

    /** The user as its own profile shows it, or null. */
    public JsonObject user(String key) {
        return call(() -> {
            Backend.User u = backend.find(key);
            return u == null ? null : backend.user(u, u);
        });
    }

    /** The option the user chose for the current daily question, or null. */
    public Integer dailyAnswer(String user) {
        return call(() -> backend.dqAnswers.get(backend.need(user).id));
    }

    /** A video of the seed as the user sees it in video/list (isLiked, likes, views). */
    public JsonObject video(String user, String videoId) {
        return call(() -> backend.list("videos").stream().filter(v -> videoId.equals(Backend.str(v, "_id")))
                .map(v -> backend.video(v, backend.need(user))).findFirst().orElse(null));
    }

    /** The id of the newest purchase the user started with package/buy and nobody has paid yet, or null. */
    public String openPurchase(String user) {
        return call(() -> backend.purchases.entrySet().stream()
                .filter(e -> !Backend.flag(e.getValue(), "paid") && backend.need(user).id.equals(Backend.str(e.getValue(), "user")))
                .map(Map.Entry::getKey).reduce((a, b) -> b).orElse(null));
    }

    /** Makes the next HTTP request to this path answer with the error code (404 also as HTTP 404). */
    public void failNext(String path, int code) {
        failures.put(path, code);
    }

    /** Offers an update to builds below latestBuild, forced below forceBelow. */
    public void offerUpdate(int latestBuild, int forceBelow) {
        run(() -> {
            backend.seed.getAsJsonObject("update").addProperty("latestBuild", latestBuild);
            backend.seed.getAsJsonObject("update").addProperty("forceBelow", forceBelow);
        });
    }

    /** The dialog between the two users as the first sees it (type 0 friends, 1 sent, 2 received, 3 blocked), or null. */
    public JsonObject dialog(String user, String other) {
        return call(() -> {
            Backend.User u = backend.need(user);
            Backend.Dialog d = backend.between(u, backend.need(other));
            return d == null ? null : backend.dialog(d, u);
        });
    }

    public Set<String> connectedUsers() {
        Set<String> ids = new LinkedHashSet<>();
        if (ns != null) ns.getAllClients().forEach(c -> ids.add(userOf(c)));
        ids.remove(null);
        return ids;
    }

    // ---- pushes: each sends "not" events to the connected clients of the users concerned

    public void pushQuizStarted(String quizId) {
        run(() -> {
            Backend.Quiz q = backend.quiz(quizId);
            q.status = 1;
            q.start = System.currentTimeMillis();
            broadcast(not(Backend.str(q.seed, "name"), "qz", "st", o("id", q.id)));
        });
    }

    public void pushQuizEnded(String quizId) {
        run(() -> {
            Backend.Quiz q = backend.quiz(quizId);
            q.status = 2;
            q.hist.values().forEach(h -> h.done = true);
            broadcast(not(null, "qz", "ed", backend.ended(q)));
        });
    }

    /** Ends the quiz for one user, as the end of that user's round does; the quiz stays live for the others. */
    public void pushQuizEnded(String quizId, String user) {
        run(() -> backend.end(backend.quiz(quizId), List.of(backend.need(user).id)));
    }

    /** Whether a join starts the automatic round (on unless a test that pushes the round itself turns it off). */
    public void autoRounds(boolean on) {
        run(() -> backend.rounds = on);
    }

    public void pushUserCount(String quizId) {
        run(() -> backend.userCount(backend.quiz(quizId), joined(quizId)));
    }

    /** Question nb (from 1) of the seed's questions, to the users in the quiz. */
    public void pushQuestion(String quizId, int nb) {
        run(() -> backend.ask(backend.quiz(quizId), nb, joined(quizId)));
    }

    public void pushAnswer(String quizId, int nb) {
        run(() -> backend.reveal(backend.quiz(quizId), nb, joined(quizId)));
    }

    public void pushWinners(String quizId) {
        run(() -> backend.winners(backend.quiz(quizId), joined(quizId)));
    }

    public void pushCommentsVisible(String quizId, boolean visible) {
        run(() -> {
            backend.quiz(quizId).commentsVisible = visible;
            joined(quizId).forEach(id -> push(id, not(null, "qz", "cm", o("vs", visible))));
        });
    }

    public void pushComment(String quizId, String from, String text) {
        run(() -> joined(quizId).forEach(id -> push(id, not(null, "cm", "nw",
                o("cm", o("usr", backend.user(backend.need(from), null), "txt", text))))));
    }

    public void pushDailyQuestion(boolean finished) {
        run(() -> backend.dailyQuestion(finished));
    }

    /** tp 0 is shown inline with a countdown; other types open the promotion dialog. */
    public void pushPromotion(int tp, String title, String description, String link) {
        run(() -> broadcast(not(title, "pn", "sh", o("pn", o("tl", title, "dc", description, "lk", link, "bn", "مشاهده",
                "bg", "#3f51b5", "tm", 30, "tf", 5, "tp", tp)))));
    }

    public void pushFriendRequest(String from, String to) {
        run(() -> {
            if (backend.between(backend.need(from), backend.need(to)) != null) throw new Fail(1305, "These users already have a dialog");
            backend.findOrCreate(backend.need(from), backend.need(to), true);
        });
    }

    /** Makes the two users friends if they are not, then sends the message. */
    public void pushDialogMessage(String from, String to, String text) {
        run(() -> {
            Backend.Dialog d = backend.findOrCreate(backend.need(from), backend.need(to), false);
            d.friends = true;
            backend.send(backend.need(from), d, text, 0);
        });
    }

    /** Moves the messages the two users have exchanged so far the given days back, as an older history. */
    public void backdateMessages(String user, String other, int days) {
        run(() -> backend.between(backend.need(user), backend.need(other)).messages.forEach(m -> {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                m.addProperty("createdAt", f.format(new Date(f.parse(Backend.str(m, "createdAt")).getTime() - days * Backend.DAY)));
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    /** A news item; the changes are added to the user's counters. */
    public void pushNews(String user, String text, int income, int lifes, int comebacks) {
        run(() -> backend.addNews(backend.need(user), text, 1, null, income == 0 && lifes == 0 && comebacks == 0 ? null
                : o("income", income, "lifes", lifes, "comebacks", comebacks)));
    }

    /** The amount pushed to the user (ur/am), as a won quiz's share is. */
    public void pushAmount(String user, int am) {
        run(() -> push(backend.need(user).id, not(null, "ur", "am", o("am", am))));
    }

    /** The payment gateway's part: applies the package bought with package/buy and pushes the news. */
    public void completePurchase(String purchaseId) {
        run(() -> backend.completePurchase(purchaseId));
    }

    /** The payment type that user/exchange/info and package/buy give: 2 is the store's in-app billing, others the web gateway. */
    public void setPaymentType(int paymentType) {
        run(() -> backend.ex.addProperty("paymentType", paymentType));
    }

    /**
     * The store's side of in-app billing, which package/verify asks: the purchase (INAPP_PURCHASE_DATA) that the store
     * issued for a token, or null. Until one is set no token verifies.
     */
    public void setStore(Function<String, String> purchaseOfToken) {
        run(() -> backend.store = purchaseOfToken);
    }

    // ---- plumbing

    private <T> T call(Supplier<T> f) {
        synchronized (backend) {
            return f.get();
        }
    }

    private void run(Runnable r) {
        call(() -> {
            r.run();
            return null;
        });
    }

    private List<String> joined(String quizId) {
        return backend.quiz(quizId).hist.entrySet().stream().filter(e -> !e.getValue().done).map(Map.Entry::getKey).toList();
    }

    private void broadcast(JsonObject not) {
        connectedUsers().forEach(id -> push(id, not));
    }

    void push(String userId, JsonObject not) {
        if (ns != null) ns.getAllClients().forEach(c -> {
            if (userId.equals(userOf(c))) c.sendEvent("not", tree(not));
        });
    }

    private String userOf(SocketIOClient c) {
        return call(() -> {
            Backend.Session s = backend.sessions.get(String.valueOf(token(c)));
            return s == null ? null : s.userId;
        });
    }

    private static String token(SocketIOClient c) {
        String tn = c.get("tn");
        return tn != null ? tn : c.getHandshakeData().getSingleUrlParam("tn");
    }

    private static JsonObject envelope(Supplier<JsonElement> f) {
        try {
            return o("code", 0, "message", "ok", "result", f.get());
        } catch (Fail e) {
            return o("code", e.code, "message", e.getMessage(), "result", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return o("code", 500, "message", String.valueOf(e), "result", null);
        }
    }

    /** netty-socketio writes with Jackson, which copies a JsonNode as it is. */
    private static JsonNode tree(JsonObject j) {
        try {
            return JSON.readTree(j.toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @ChannelHandler.Sharable
    private final class Http extends SimpleChannelInboundHandler<FullHttpRequest> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) throws IOException {
            QueryStringDecoder qs = new QueryStringDecoder(req.uri());
            String path = qs.path().replaceAll("^/+|/+$", "");
            Map<String, String> p = new HashMap<>();
            qs.parameters().forEach((k, v) -> p.put(k, v.get(0)));
            byte[] file = null, body = call(() -> backend.media.get(path));
            // static media (e.g. the theme's animation) from the resources
            if (body == null && path.startsWith("media/") && StubServer.class.getResource("/" + path) != null)
                body = StubServer.class.getResourceAsStream("/" + path).readAllBytes();
            if (req.method() == HttpMethod.POST) {
                HttpPostRequestDecoder d = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), req);
                try {
                    for (InterfaceHttpData x : d.getBodyHttpDatas()) {
                        if (x instanceof FileUpload f) file = f.get();
                        else if (x instanceof Attribute a) p.put(a.getName(), a.getValue());
                    }
                } finally {
                    d.destroy();
                }
            }
            HttpResponseStatus status = HttpResponseStatus.OK;
            if (body == null || req.method() != HttpMethod.GET) {
                byte[] upload = file;
                Integer fail = failures.remove(path);
                JsonObject env = fail != null ? o("code", fail, "message", "Failed for the test", "result", null)
                        : envelope(() -> backend.http(path, p, req.headers().get("t"), upload));
                if (env.get("code").getAsInt() == 404) status = HttpResponseStatus.NOT_FOUND;
                body = env.toString().getBytes(StandardCharsets.UTF_8);
            }
            FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(body));
            res.headers().set(HttpHeaderNames.CONTENT_TYPE, body[0] == '{' ? "application/json; charset=utf-8" : "image/jpeg")
                    .setInt(HttpHeaderNames.CONTENT_LENGTH, body.length);
            HttpUtil.setKeepAlive(res, HttpUtil.isKeepAlive(req));
            ChannelFuture f = ctx.writeAndFlush(res);
            if (!HttpUtil.isKeepAlive(req)) f.addListener(ChannelFutureListener.CLOSE);
        }
    }

    // ---- command line: StubServer [port [script]]; the script, or else stdin, holds one command a line

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("u10q.port", 8090)).start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("[stub-server] listening on " + s.baseUrl() + " (socket.io namespace " + NAMESPACE + ")");
        BufferedReader in = args.length > 1 ? Files.newBufferedReader(Path.of(args[1]))
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                System.out.println("[stub-server] " + s.command(line.trim()));
            } catch (RuntimeException e) {
                System.out.println("[stub-server] " + line + ": " + e.getMessage());
            }
        }
    }

    /** One command, e.g. "question q1 2", "news 989121234567 some text", "sleep 500"; # starts a comment. */
    public String command(String line) throws InterruptedException {
        String[] a = (line + " . . .").split("\\s+", 4);
        String rest = line.split("\\s+", 3).length > 2 ? line.split("\\s+", 3)[2] : "";
        Map<String, Consumer<String[]>> commands = Map.ofEntries(
                Map.entry("started", x -> pushQuizStarted(x[1])),
                Map.entry("ended", x -> pushQuizEnded(x[1])),
                Map.entry("users", x -> pushUserCount(x[1])),
                Map.entry("question", x -> pushQuestion(x[1], Integer.parseInt(x[2]))),
                Map.entry("answer", x -> pushAnswer(x[1], Integer.parseInt(x[2]))),
                Map.entry("winners", x -> pushWinners(x[1])),
                Map.entry("comments", x -> pushCommentsVisible(x[1], Boolean.parseBoolean(x[2]))),
                Map.entry("comment", x -> pushComment(x[1], x[2], line.split("\\s+", 4)[3])),
                Map.entry("daily", x -> pushDailyQuestion(x[1].equals("finish"))),
                Map.entry("promotion", x -> pushPromotion(Integer.parseInt(x[1]), rest, null, null)),
                Map.entry("friend", x -> pushFriendRequest(x[1], x[2])),
                Map.entry("message", x -> pushDialogMessage(x[1], x[2], line.split("\\s+", 4)[3])),
                Map.entry("news", x -> pushNews(x[1], rest, 0, 0, 0)),
                Map.entry("paid", x -> completePurchase(x[1])));
        if (line.isEmpty() || line.startsWith("#")) return "-";
        if (a[0].equals("sleep")) Thread.sleep(Long.parseLong(a[1]));
        else if (a[0].equals("code")) return "code for " + a[1] + ": " + lastCode(a[1]);
        else if (commands.containsKey(a[0])) commands.get(a[0]).accept(a);
        else return "unknown command: " + line;
        return "done: " + line;
    }
}
