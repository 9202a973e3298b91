/*
 * Checks the withdraw screen reached from MainActivity's income label. The IBAN typed into edtIBAN
 * is judged by its length on the device and by its check digits on the stub server. A valid one
 * shows the holder's name and lets the whole income be withdrawn. iban builds the valid number,
 * and wrong variants, from one fixed account.
 */
package ir.u10q.app.app.scenarios.withdraw;

import static ir.u10q.app.app.scenarios.main.MainActivityTest.idle;
import static ir.u10q.app.app.scenarios.main.MainActivityTest.throughSplash;
import static ir.u10q.app.app.scenarios.main.MainActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.main.MainActivity;
import ir.u10q.app.app.scenarios.splash.SplashActivity;

import java.math.BigInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WithdrawFragmentTest {
    private static final String ACCOUNT = "0170000000100324200001";
    /**
     * Kept so that close can destroy the activity after each test.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        if (main != null) main.pause().stop().destroy();
    }

    /** The IBAN's 24 digits after "IR", with the check digits that make it valid (ISO 13616), plus add. */
    private static String iban(int add) {
        // The check digits are 98 minus the remainder mod 97. add then shifts them, so iban(1)
        // fails the check while keeping the length. %02d pads single digits, so a check of 5
        // becomes "05", and % 100 keeps the result to two digits.
        int check = 98 - new BigInteger(ACCOUNT + "182700").mod(BigInteger.valueOf(97)).intValue();
        return String.format("%02d", (check + add) % 100) + ACCOUNT;
    }

    private static String text(View body, int id) {
        return ((TextView) body.findViewById(id)).getText().toString();
    }

    @Test
    public void theIbanIsCheckedAndTheIncomeWithdrawnAndShortOrMalformedOnesAreRefused() {
        TestServer.signIn("earner");
        TestServer.get().pushNews("earner", "Prize", 5000, 0, 0);
        main = throughSplash(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        main.get().findViewById(R.id.lblIncome).performClick();
        idle(500);
        View body = main.get().findViewById(R.id.bodyWithdraw);
        View submit = body.findViewById(R.id.btnSubmit);
        assertEquals("۵۰۰۰", text(body, R.id.userWithdraw));
        TextView edit = body.findViewById(R.id.edtIBAN);
        // Dropping the first digit leaves 23 digits, one short. Submit stays disabled without any
        // server message.
        edit.setText(iban(0).substring(1));
        idle(500);
        assertFalse(submit.isEnabled());
        edit.setText(iban(1));
        // The length is right but the check digits are wrong, so the server's message appears and
        // the holder row stays hidden.
        TestServer.await(() -> withText(main.get().getWindow().getDecorView(), "The IBAN is not valid") != null);
        assertFalse(submit.isEnabled());
        assertEquals(View.GONE, body.findViewById(R.id.userContainer).getVisibility());
        edit.setText(iban(0));
        TestServer.await(submit::isEnabled);
        assertEquals("earner", text(body, R.id.usernameIBAN));
        // Shortening the number again disables submit at once, with no wait needed.
        edit.setText(iban(0).substring(1));
        assertFalse(submit.isEnabled());
        edit.setText(iban(0));
        TestServer.await(submit::isEnabled);
        submit.performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnClose));
        // After submitting, a dialog with a close button appears and the income drops to 0, on
        // screen and on the server.
        assertEquals("0", text(body, R.id.userWithdraw));
        assertEquals(0, TestServer.get().user("earner").getAsJsonObject("trivia").get("income").getAsInt());
    }
}
