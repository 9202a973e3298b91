/*
 * Robolectric tests of the profile-completion screen, reached the way the app reaches it. A fresh
 * number is knocked, the code the test server recorded for it is entered on Login, and the intent
 * that Login starts is used to build Fill. The static helpers here chain onto those imported from
 * the Knock and Login tests, so every test walks the real screen sequence. The tests cover local
 * length checks, a refusal from the server, saving and then opening Main, and a referrer set on
 * the server coming back filled in and read-only.
 */
package ir.u10q.app.app.scenarios.auth.fill;

import static ir.u10q.app.app.scenarios.auth.knock.KnockActivityTest.newNumber;
import static ir.u10q.app.app.scenarios.auth.knock.KnockActivityTest.snackbar;
import static ir.u10q.app.app.scenarios.auth.login.LoginActivityTest.enterCode;
import static ir.u10q.app.app.scenarios.auth.login.LoginActivityTest.startLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.widget.TextView;

import com.google.gson.JsonObject;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.main.MainActivity;
import ir.u10q.app.app.scenarios.splash.SplashActivity;
import ir.u10q.app.helpers.Globals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FillActivityTest {

    /**
     * Touches the shared test server before each test, so it exists before any screen or request
     * uses it.
     */
    @Before
    public void server() {
        TestServer.get();
    }

    /** Fill as Login opens it for a new user of the number (given without country code). */
    static FillActivity startFill(String number) {
        // The server keys users by country code plus number, so the code is looked up under 98
        // prepended to the number passed in.
        Intent fill = enterCode(startLogin(number), TestServer.get().lastCode("98" + number));
        return Robolectric.buildActivity(FillActivity.class, fill).setup().get();
    }

    static void fill(FillActivity fill, String username, String referrer) {
        ((TextView) fill.findViewById(R.id.edtLastName)).setText(username);
        ((TextView) fill.findViewById(R.id.edtReferrer)).setText(referrer);
        fill.findViewById(R.id.btnNext).performClick();
    }

    static Intent next() {
        // Consumes the queued started-activity intent, so a second call returns the one after it,
        // or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void goodValuesAreSavedAndMainOpens() {
        String number = newNumber("912");
        FillActivity fill = startFill(number);
        fill(fill, "nima3", "sara");
        // Peeks rather than gets, so the intent stays queued for next() to consume in the check
        // below.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        JsonObject user = TestServer.get().user("98" + number);
        assertEquals("nima3", user.get("username").getAsString());
        assertEquals("sara", user.getAsJsonObject("referrer").get("username").getAsString());
        // The username must be stored in the app's globals as well as on the server.
        assertEquals("nima3", Globals.Companion.from(fill).getCurrentUser().getUsername());
    }

    @Test
    public void usernameAndReferrerLengthsAreCheckedBeforeSending() {
        String number = newNumber("912");
        FillActivity fill = startFill(number);
        // Two letters is below the accepted username length and fifteen is above it, and both get
        // the same toast. A two-letter referrer gets its own message.
        fill(fill, "ab", "");
        assertEquals(fill.getString(R.string.msg_snackbar_edt_lname_char_count), ShadowToast.getTextOfLatestToast());
        fill(fill, "abcdefghijklmno", "");
        assertEquals(fill.getString(R.string.msg_snackbar_edt_lname_char_count), ShadowToast.getTextOfLatestToast());
        fill(fill, "nima4", "sa");
        assertEquals(fill.getString(R.string.msg_snackbar_edt_referrer_char_count), ShadowToast.getTextOfLatestToast());
        // A condition that is already true only gives pending work a turn. The test can then check
        // that nothing was sent: no screen opened and the username is still null on the server.
        TestServer.await(() -> true);
        assertNull(next());
        assertTrue(TestServer.get().user("98" + number).get("username").isJsonNull());
    }

    @Test
    public void serverRefusalShowsItsMessage() {
        FillActivity fill = startFill(newNumber("912"));
        // Another user already holds this name on the test server, so the server's refusal text
        // reaches the snackbar and no screen opens.
        fill(fill, "sara", "");
        assertEquals("This username is taken", snackbar(fill));
        assertNull(next());
    }

    @Test
    public void valuesTheUserHasComeFilledInAndReadOnly() throws Exception {
        FillActivity fill = startFill(newNumber("912"));
        // Sets only the referrer, directly through the server's edit endpoint with the new user's
        // token. The next start therefore sees a referrer but still no username.
        HttpRequest edit = HttpRequest.newBuilder(URI.create(TestServer.get().baseUrl() + "user/profile/edit"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("t", Globals.Companion.from(fill).getAuthToken())
                .POST(HttpRequest.BodyPublishers.ofString("rr=reza")).build();
        HttpClient.newHttpClient().send(edit, HttpResponse.BodyHandlers.ofString());

        // Starting again from Splash makes the app reload the user and open Fill once more, this
        // time with the server's referrer.
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        FillActivity again = Robolectric.buildActivity(FillActivity.class, next()).setup().get();
        TextView referrer = again.findViewById(R.id.edtReferrer);
        TextView username = again.findViewById(R.id.edtLastName);
        assertEquals("reza", referrer.getText().toString());
        // A referrer that came from the server is shown read-only with TYPE_NULL, while the empty
        // username stays editable text.
        assertEquals(InputType.TYPE_NULL, referrer.getInputType());
        assertEquals("", username.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT, username.getInputType());
    }
}
