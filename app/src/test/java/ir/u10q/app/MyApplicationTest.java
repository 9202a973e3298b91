/*
 * Checks that a gift the server pushes adds its amounts to the cached user's trivia.
 */
package ir.u10q.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ir.u10q.app.app.scenarios.splash.SplashActivity;
import ir.u10q.app.helpers.Globals;
import ir.u10q.app.models.jModels.JUserTrivia;
import ir.u10q.app.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void pushedNewsAddsItsChangesToTheCachedUser() {
        StubServer server = TestServer.get();
        // Must run before the splash screen is built, because that screen picks up the stored
        // token.
        String mobile = TestServer.signIn("newsman");
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Globals globals = Globals.Companion.from(RuntimeEnvironment.getApplication());
        // Waits until the server lists this user's id as connected before pushing.
        TestServer.await(() -> server.connectedUsers().contains(globals.getCurrentUser().getId()));
        JUserTrivia trivia = globals.getCurrentUser().getTrivia();
        // The starting values are read before the push, so the asserts compare differences.
        int income = trivia.getIncome(), lifes = trivia.getLifes(), tickets = trivia.getTickets();

        server.pushNews(mobile, "gift", 20, 2, 1);
        // Waits on income alone and then checks all three. trivia is the object read before the
        // push, so the values must be updated on it in place.
        TestServer.await(() -> trivia.getIncome() != income);
        assertEquals(income + 20, trivia.getIncome());
        assertEquals(lifes + 2, trivia.getLifes());
        assertEquals(tickets + 1, trivia.getTickets());
    }
}
