/*
 * Robolectric tests of the number-entry screen, plus static helpers that the Login and Fill tests
 * reuse to walk through the auth screens. startKnock opens Splash with no user, waits for the
 * intent Splash starts and builds Knock from it. It then waits until the country list has loaded
 * from the test server. knock types a number, presses Next and consumes the intent that follows.
 * The tests cover the default country, dropping a leading zero, checking the number against the
 * chosen country's pattern, and the terms link.
 */
package ir.u10q.app.app.scenarios.auth.knock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.auth.login.LoginActivity;
import ir.u10q.app.app.scenarios.splash.SplashActivity;
import ir.u10q.app.models.jModels.JCountry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class KnockActivityTest {

    @Before
    public void server() {
        TestServer.get();
    }

    /** Knock as the program opens it: Splash starts a session with no user and opens Knock. */
    public static KnockActivity startKnock(boolean skipIntro) {
        // commit() writes synchronously, so Splash already sees introShown when it decides which
        // screen to start.
        if (skipIntro) RuntimeEnvironment.getApplication().getSharedPreferences("u10q", Context.MODE_PRIVATE)
                .edit().putBoolean("introShown", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestServer.await(() -> app().peekNextStartedActivity() != null);
        KnockActivity knock = Robolectric.buildActivity(KnockActivity.class, app().getNextStartedActivity()).setup().get();
        // A count above one means the server's countries have been loaded into the spinner, not
        // only its first entry.
        TestServer.await(() -> countries(knock) > 1);
        return knock;
    }

    /** Types the number, presses Next and returns the intent of the screen that opens. */
    public static Intent knock(KnockActivity knock, String number) {
        ((TextView) knock.findViewById(R.id.edtMobile)).setText(number);
        knock.findViewById(R.id.btnNext).performClick();
        TestServer.await(() -> app().peekNextStartedActivity() != null);
        return app().getNextStartedActivity();
    }

    /** A mobile number of the chosen format that no other test uses. */
    public static String newNumber(String prefix) {
        // Microseconds modulo 9000000, plus 1000000, always give seven digits. For example,
        // 123456789012 µs gives 3789012 + 1000000 = 4789012, so the prefix 912 yields 9124789012.
        return prefix + (1000000 + (System.nanoTime() / 1000) % 9000000);
    }

    public static String snackbar(Activity activity) {
        // Waits until the Material snackbar's text view exists, then returns its text.
        TestServer.await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    static int countries(KnockActivity knock) {
        return ((Spinner) knock.findViewById(R.id.spinnerCountry)).getAdapter().getCount();
    }

    @Test
    public void countryListLoadsStartingWithTheDefaultCountry() {
        KnockActivity knock = startKnock(true);
        Spinner spinner = knock.findViewById(R.id.spinnerCountry);
        // The list holds two countries: 98 is first and selected by default, and 93 is second.
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals(98, ((JCountry) spinner.getSelectedItem()).getCode());
        assertEquals(93, ((JCountry) spinner.getAdapter().getItem(1)).getCode());
    }

    @Test
    public void goodNumberIsKnockedWithoutItsLeadingZeroAndLoginOpens() {
        KnockActivity knock = startKnock(true);
        String number = newNumber("912");
        // The number is typed with a leading 0. The server must record the code under 98 plus the
        // number without that zero, and the login process saved in preferences must hold that full
        // number as a JSON string.
        Intent next = knock(knock, "0" + number);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(TestServer.get().lastCode("98" + number));
        String process = RuntimeEnvironment.getApplication().getSharedPreferences("u10q", Context.MODE_PRIVATE)
                .getString("loginProcess", null);
        assertTrue(process, process.contains("\"98" + number + "\""));
    }

    @Test
    public void numberIsCheckedAgainstTheChosenCountrysPattern() {
        KnockActivity knock = startKnock(true);
        ((Spinner) knock.findViewById(R.id.spinnerCountry)).setSelection(1);
        String iranian = newNumber("912");
        ((TextView) knock.findViewById(R.id.edtMobile)).setText(iranian);
        knock.findViewById(R.id.btnNext).performClick();
        assertEquals(knock.getString(R.string.auth_err_mobile), snackbar(knock));
        assertEquals(View.GONE, knock.findViewById(R.id.lv).getVisibility());
        assertNull(app().peekNextStartedActivity());

        // A number in the second country's format then passes, and its code is stored under that
        // country's code.
        String afghan = newNumber("70");
        assertEquals(LoginActivity.class.getName(), knock(knock, "0" + afghan).getComponent().getClassName());
        assertNotNull(TestServer.get().lastCode("93" + afghan));
    }

    @Test
    public void termsLinkOpensItsPage() {
        KnockActivity knock = startKnock(true);
        // The terms text starts a VIEW intent for the rules page rather than an in-app screen.
        knock.findViewById(R.id.tvTerms).performClick();
        Intent next = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://quizapp.example/app/rules", next.getDataString());
    }
}
