/*
 * Robolectric tests of the code-entry screen, reached through Knock. The file also holds
 * startLogin and enterCode, which the Fill tests chain on. The test server records every code it
 * sends under the full number, so a test can read back the right code, or derive a wrong one. The
 * tests cover where a right code leads for new users and for named users, and four wrong codes
 * keeping the screen open while the fifth returns to Knock. They also cover the countdown asking
 * for the code again, and back navigation carrying the number.
 */
package ir.u10q.app.app.scenarios.auth.login;

import static ir.u10q.app.app.scenarios.auth.knock.KnockActivityTest.knock;
import static ir.u10q.app.app.scenarios.auth.knock.KnockActivityTest.newNumber;
import static ir.u10q.app.app.scenarios.auth.knock.KnockActivityTest.snackbar;
import static ir.u10q.app.app.scenarios.auth.knock.KnockActivityTest.startKnock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.auth.fill.FillActivity;
import ir.u10q.app.app.scenarios.auth.knock.KnockActivity;
import ir.u10q.app.app.scenarios.main.MainActivity;
import ir.u10q.app.helpers.Globals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void server() {
        TestServer.get();
    }

    /** Login as Knock opens it after knocking the number (given without country code). */
    public static LoginActivity startLogin(String number) {
        // startKnock skips the intro, and knock types the number exactly as given, without its
        // country code.
        return Robolectric.buildActivity(LoginActivity.class, knock(startKnock(true), number)).setup().get();
    }

    /** Types the code into the PIN view and returns the intent of the screen that opens. */
    public static Intent enterCode(LoginActivity login, String code) {
        ((TextView) login.findViewById(R.id.pinView)).setText(code);
        // Typing the full code triggers the check without any button. The wait uses a peek, so the
        // intent is still queued for the next line to consume.
        TestServer.await(() -> next() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void rightCodeKeepsTheUserAndOpensFill() {
        String number = newNumber("912");
        LoginActivity login = startLogin(number);
        // The screen shows the full number including its country code.
        assertEquals(login.getString(R.string.sent_to_number, "98" + number),
                ((TextView) login.findViewById(R.id.tvMobile)).getText().toString());
        Intent next = enterCode(login, TestServer.get().lastCode("98" + number));
        assertEquals(FillActivity.class.getName(), next.getComponent().getClassName());
        Globals globals = Globals.Companion.from(login);
        assertEquals("98" + number, globals.getCurrentUser().getMobile());
        // A new user has no username yet, which is why Fill opens; the quiz list must already be
        // loaded along with the user.
        assertNull(globals.getCurrentUser().getUsername());
        assertFalse(globals.getQuizzes().isEmpty());
    }

    @Test
    public void userWithAUsernameGoesToMain() {
        // Removing the stored token makes this existing, named user log in afresh through Knock
        // and Login.
        String mobile = TestServer.signIn("lina3");
        RuntimeEnvironment.getApplication().getSharedPreferences("u10q", Context.MODE_PRIVATE).edit().remove("token").commit();
        // substring(2) drops the two-digit country code, since startLogin takes the number without
        // it.
        LoginActivity login = startLogin(mobile.substring(2));
        Intent next = enterCode(login, TestServer.get().lastCode(mobile));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lina3", Globals.Companion.from(login).getCurrentUser().getUsername());
    }

    @Test
    public void wrongCodeShowsTheMessageAndTheFifthGoesBackToKnockWithTheNumber() {
        String number = newNumber("912");
        LoginActivity login = startLogin(number);
        // Picks a five-digit code that differs from the real one, whichever the real one is.
        String wrong = TestServer.get().lastCode("98" + number).equals("11111") ? "22222" : "11111";
        // Each of the four wrong tries must end with the loading overlay hidden and the screen
        // still open.
        for (int i = 0; i < 4; i++) {
            ((TextView) login.findViewById(R.id.pinView)).setText(wrong);
            TestServer.await(() -> login.findViewById(R.id.lv).getVisibility() == View.GONE);
            assertFalse(login.isFinishing());
        }
        assertEquals("The code is wrong", snackbar(login));
        // The fifth wrong try finishes Login and returns to Knock, passing the number without its
        // country code as the mb extra.
        Intent next = enterCode(login, wrong);
        assertEquals(KnockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(number, next.getStringExtra("mb"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void countdownAsksTheServerToSayTheCodeAgain() {
        String number = newNumber("912");
        LoginActivity login = startLogin(number);
        String first = TestServer.get().lastCode("98" + number);
        // idleUntil advances until the countdown label reads the resend text. The server then
        // sends a new code, which shows up as a change in the recorded code.
        TestServer.idleUntil(() -> login.getString(R.string.resend_code).equals(((TextView) login.findViewById(R.id.tvSayCode)).getText().toString()));
        TestServer.await(() -> !first.equals(TestServer.get().lastCode("98" + number)));
        // The newer code is the one that gets accepted.
        Intent next = enterCode(login, TestServer.get().lastCode("98" + number));
        assertEquals(FillActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backReturnsToKnockWithTheNumber() {
        String number = newNumber("912");
        LoginActivity login = startLogin(number);
        login.onBackPressed();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KnockActivity.class.getName(), next.getComponent().getClassName());
        KnockActivity knock = Robolectric.buildActivity(KnockActivity.class, next).setup().get();
        // Knock fills its number field from the mb extra.
        assertEquals(number, ((TextView) knock.findViewById(R.id.edtMobile)).getText().toString());
    }

    @Test
    public void backWithNoSavedNumberReturnsToAnEmptyKnock() {
        // Knock is opened here only to start a session. Login is then built with no intent, so it
        // has no number to pass back.
        startKnock(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onBackPressed();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KnockActivity.class.getName(), next.getComponent().getClassName());
        // With no number, the extra is an empty string rather than absent.
        assertEquals("", next.getStringExtra("mb"));
    }
}
