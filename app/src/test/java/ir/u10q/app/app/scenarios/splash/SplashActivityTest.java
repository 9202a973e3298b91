/*
 * Checks where the splash sends the user against the shared stub server: with a new session, an
 * unfinished login, a signed-in user, an update offer and failing session starts. nextScreen waits
 * for the splash's next activity and consumes it, and awaitDialog waits for the latest dialog to
 * show, because the splash reaches both only after network replies. Each test builds a new splash,
 * and tests that change the server restore it or make only its next call fail.
 */
package ir.u10q.app.app.scenarios.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.auth.knock.KnockActivity;
import ir.u10q.app.app.scenarios.auth.login.LoginActivity;
import ir.u10q.app.app.scenarios.main.MainActivity;
import ir.u10q.app.helpers.Globals;
import ir.u10q.app.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StubServer server;
    private ShadowApplication app;

    @Before
    public void server() {
        server = TestServer.get();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls because the next screen starts only after the splash's requests complete.
     */
    private String nextScreen() {
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity().getComponent().getClassName();
    }

    private Dialog awaitDialog() {
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sessionWithNoUserOpensKnock() {
        // Without a signed-in user, the session start still stores a token.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(KnockActivity.class.getName(), nextScreen());
        assertNotNull(RuntimeEnvironment.getApplication().getSharedPreferences("u10q", Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void loginStartedWithinFourMinutesResumesLogin() {
        // The saved login process began a minute ago, within four minutes, so the splash resumes
        // the login screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("u10q", Context.MODE_PRIVATE).edit()
                .putString("loginProcess", "{\"mobile\":\"989121112233\",\"dt\":" + (System.currentTimeMillis() - 60000) + "}").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void sessionOfASignedInUserKeepsTheUserConnectsAndRegistersThePushToken() {
        TestServer.signIn("mina");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextScreen());
        Globals globals = Globals.Companion.from(RuntimeEnvironment.getApplication());
        assertEquals("mina", globals.getCurrentUser().getUsername());
        // The quiz list is loaded into the globals along with the user.
        assertTrue(globals.getQuizzes().size() > 0);
        // The user is connected once the server sees their id on a socket.
        TestServer.await(() -> server.connectedUsers().contains(globals.getCurrentUser().getId()));
        // the registered token comes back as the session's push token, so the next start skips it
        Robolectric.buildActivity(SplashActivity.class).setup();
        nextScreen();
        assertNotNull(globals.getSessionId());
    }

    @Test
    public void updateDialogLetsLaterGoOnUnlessForced() {
        try {
            server.offerUpdate(221, 0);
            Robolectric.buildActivity(SplashActivity.class).setup();
            Dialog dialog = awaitDialog();
            assertTrue(((TextView) dialog.findViewById(R.id.title)).getText().length() > 0);
            dialog.findViewById(R.id.laterUpdateButton).performClick();
            // An update that isn't forced lets Later carry on to the next screen.
            assertEquals(KnockActivity.class.getName(), nextScreen());

            server.offerUpdate(221, 221);
            Robolectric.buildActivity(SplashActivity.class).setup();
            // Waits for a new dialog, because the earlier one stays the latest until replaced.
            TestServer.await(() -> ShadowDialog.getLatestDialog() != dialog);
            assertEquals(View.GONE, awaitDialog().findViewById(R.id.laterUpdateButton).getVisibility());
        } finally {
            // Restores the server's update offer so later tests see no update dialog.
            server.offerUpdate(220, 20);
        }
    }

    @Test
    public void unreachableServerOffersRetry() {
        // Only the next session start fails, so the retry reaches the server and goes on.
        server.failNext("session/start", 404);
        Robolectric.buildActivity(SplashActivity.class).setup();
        awaitDialog().findViewById(R.id.retryButton).performClick();
        assertEquals(KnockActivity.class.getName(), nextScreen());
    }

    @Test
    public void otherErrorShowsTheMessageAndRetries() {
        server.failNext("session/start", 500);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = awaitDialog();
        // The error message is shown as the dialog's description, and its button retries.
        assertEquals("Failed for the test", ((TextView) dialog.findViewById(R.id.tvDescription)).getText().toString());
        dialog.findViewById(R.id.btnAction).performClick();
        assertEquals(KnockActivity.class.getName(), nextScreen());
    }
}
