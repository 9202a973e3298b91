package ir.u10q.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import ir.u10q.app.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server, started once for the test JVM; the app is pointed at it before its URLs
 * are built.
 */
public final class TestServer {
    private static StubServer server;

    /** The server, and a device id for this test's device (Robolectric leaves ANDROID_ID unset). */
    public static synchronized StubServer get() {
        if (server == null) {
            server = new StubServer(0).start();
            System.setProperty("u10q.baseUrl", server.baseUrl());
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        return server;
    }

    /** Runs the main looper, where the app's replies arrive, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private TestServer() {
    }
}
