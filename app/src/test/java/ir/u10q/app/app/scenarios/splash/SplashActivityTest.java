package ir.u10q.app.app.scenarios.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.auth.knock.KnockActivity;
import ir.u10q.app.app.scenarios.main.MainActivity;
import ir.u10q.app.helpers.Globals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void server() {
        TestServer.get();
    }

    @Test
    public void sessionWithNoUserOpensKnock() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        assertNotNull(next);
        assertEquals(KnockActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sessionOfASignedInUserOpensMain() {
        TestServer.signIn("mina");
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertEquals("mina", Globals.Companion.from(RuntimeEnvironment.getApplication()).getCurrentUser().getUsername());
    }
}
