/*
 * Holds one StubServer for the whole test JVM, plus the helpers tests use around it. get readies
 * the server and a per-test environment, and signIn makes a user over real HTTP and stores the
 * token. await and idleUntil drive Robolectric's main looper until a condition holds. get must run
 * before the app is built so that the base URL is set in time, and every other helper calls it
 * first.
 */
package ir.u10q.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.android.volley.NetworkDispatcher;
import com.google.gson.JsonParser;

import ir.u10q.app.stubserver.StubServer;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server, started once for the test JVM; the app is pointed at it before its URLs
 * are built.
 */
public final class TestServer {
    /**
     * Started once and kept across tests.
     */
    private static StubServer server;
    /**
     * The Robolectric application that get last prepared; a different one means a new test has
     * begun.
     */
    private static Application application;

    /**
     * The server; on a test's first call also a device id for its device (Robolectric leaves
     * ANDROID_ID unset) and a fresh EventBus.
     */
    public static synchronized StubServer get() {
        if (server == null) {
            server = new StubServer(0).start();
            System.setProperty("u10q.baseUrl", server.baseUrl());
        }
        if (RuntimeEnvironment.getApplication() != application) {
            application = RuntimeEnvironment.getApplication();
            // nanoTime gives each test a different device id.
            Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
            // EventBus outlives Robolectric's reset between tests: screens an earlier test left
            // open would receive this test's events.
            try {
                Field bus = EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                // A null default lets EventBus.getDefault build a new bus on its next use.
                bus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Signs a new user in at the server the way the sign-in screens do (session, knock, login,
     * username) and stores the session token where the app keeps it, so the next Splash
     * resumes that user. Returns the user's mobile.
     */
    public static String signIn(String username) {
        StubServer server = get();
        // The mobile is 98912 plus seven digits from 1000000 to 9999999. For example, a
        // microsecond count whose remainder by 9000000 is 123456 gives 1123456, and so
        // 989121123456.
        String mobile = "98912" + (1000000 + (System.nanoTime() / 1000) % 9000000);
        // Starts a session without a token and takes the token from result.session.token in the
        // reply.
        String token = new JsonParser().parse(post(null, "session/start", "di=" + username + "&bl=220"))
                .getAsJsonObject().getAsJsonObject("result").getAsJsonObject("session").get("token").getAsString();
        post(token, "user/auth/knock", "mb=" + mobile);
        // Login sends the code the server recorded for the knock just before it, so knock must
        // come first.
        post(token, "user/auth/login", "cd=" + server.lastCode(mobile));
        post(token, "user/profile/edit", "un=" + username);
        // commit writes synchronously, so the token is stored before the caller builds any screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("u10q", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
        return mobile;
    }

    /**
     * Sends a form-encoded POST over HTTP/1.1 and adds the t header only when a token is given. It
     * returns the body whatever the status, and any failure is rethrown unchecked.
     */
    private static String post(String token, String path, String form) {
        try {
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(get().baseUrl() + path))
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString(form));
            if (token != null) request.header("t", token);
            return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()
                    .send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper, where the app's replies arrive, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // Gives up after 20 real seconds, and a condition that already holds returns at once
        // without idling.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Each turn runs 10 ms of looper time and then sleeps 10 ms of real time, so replies
            // from the app's network threads can be posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs the main looper's clock a second at a time until what a screen's own countdown shows
     * holds. Such a countdown posts each tick a second after the last one ran, and idleFor may run
     * a due tick only at its end, so a fixed idle can leave it short; each step runs at least one tick.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // Allows at most 600 steps, or 600 seconds of looper time, before failing.
        for (int seconds = 0; !condition.getAsBoolean(); seconds++) {
            if (seconds == 600) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The live network threads of the app's Volley queues; a queue that is never stopped keeps its threads. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    private TestServer() {
    }
}
