/*
 * Checks where SplashActivity sends the app after starting a session. With no user it opens core
 * MainActivity, a named user goes to HomeActivity, and one without a name goes to
 * UserNameActivity. A failed session request offers a retry. nextScreen waits for the started
 * intent and consumes it, so a second splash in the same test reads only its own next screen.
 */
package ir.u10q.app.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import ir.u10q.app.TestServer;
import ir.u10q.app.app.core.MainActivity;
import ir.u10q.app.app.home.HomeActivity;
import ir.u10q.app.app.username_referrer.UserNameActivity;
import ir.u10q.app.base.BaseAppActivityTest;
import ir.u10q.app.util.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private ShadowApplication app;

    @Before
    public void server() {
        // Called only for what it sets up; the returned server is not kept.
        TestServer.get();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    private String nextScreen() {
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void sessionWithNoUserOpensTheStartScreen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextScreen());
        // Even with no user, the session leaves a nonempty token in UserProfile.
        assertFalse(UserProfile.getInstance().getToken().isEmpty());
    }

    @Test
    public void signedInUserGoesHomeAndOneWithoutUsernamePicksOne() {
        BaseAppActivityTest.signIn("oldsplash1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), nextScreen());

        // The intent from the first splash was already consumed, so the next nextScreen sees only
        // the second splash's target.
        BaseAppActivityTest.signInWithoutName();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(UserNameActivity.class.getName(), nextScreen());
    }

    @Test
    public void failedSessionOffersARetryThatSendsAgain() {
        TestServer.get().failNext("session/start", 500);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The failed session/start shows a snackbar with the failure's message and an action.
        // Clicking it sends the session request again, which succeeds and opens the start screen.
        TestServer.await(() -> splash.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        assertEquals("Failed for the test", ((TextView) splash.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        splash.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen());
    }
}
