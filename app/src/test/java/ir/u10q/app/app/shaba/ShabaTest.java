/*
 * Exercises the Shaba screen, which sends an IBAN from edt_shaba either as an inquiry or as a
 * withdrawal. It writes the answer into txt_result_shaba, either as the holder's name and income
 * or as an error. iban builds a valid number with the IR prefix, or a wrong one when add is
 * nonzero.
 */
package ir.u10q.app.app.shaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.base.BaseAppActivityTest;
import ir.u10q.app.util.AppSettings;

import java.math.BigInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShabaTest {
    private static final String ACCOUNT = "0170000000100324200001";

    /** IR, the check digits that make the number valid (ISO 13616) plus add, and the account. */
    private static String iban(int add) {
        int check = 98 - new BigInteger(ACCOUNT + "182700").mod(BigInteger.valueOf(97)).intValue();
        return "IR" + String.format("%02d", (check + add) % 100) + ACCOUNT;
    }

    /** Sends the number with the button and gives the text the answer leaves. */
    private static String send(Shaba shaba, String iban, int button) {
        TextView result = shaba.findViewById(R.id.txt_result_shaba);
        // Cleared first so the wait below ends only when this request's answer arrives. Otherwise
        // text left by an earlier call would end it at once.
        result.setText("");
        ((TextView) shaba.findViewById(R.id.edt_shaba)).setText(iban);
        shaba.findViewById(button).performClick();
        TestServer.await(() -> result.getText().length() > 0);
        return result.getText().toString();
    }

    @Test
    public void theInquiryNamesTheHolderOfAValidNumberAndBackCloses() {
        BaseAppActivityTest.signIn("oldshaba1");
        Shaba shaba = Robolectric.buildActivity(Shaba.class).setup().get();
        assertEquals("The IBAN is not valid", send(shaba, iban(1), R.id.btn_inquiry_shaba));
        // A valid number shows the holder and the income joined by " - "; this user has 0 income.
        assertEquals("oldshaba1 - 0", send(shaba, iban(0), R.id.btn_inquiry_shaba));
        shaba.findViewById(R.id.shaba_back).performClick();
        assertTrue(shaba.isFinishing());
    }

    @Test
    public void submittingWithdrawsTheWholeIncomeOnce() {
        BaseAppActivityTest.signIn("oldshaba2");
        TestServer.get().pushNews("oldshaba2", "prize", 5000, 0, 0);
        // Starting the session again brings the pushed 5000 income into AppSettings, as the next
        // line checks.
        BaseAppActivityTest.session();
        assertEquals(5000, AppSettings.getInstance().getIncome());
        Shaba shaba = Robolectric.buildActivity(Shaba.class).setup().get();
        assertEquals("oldshaba2 - 5000", send(shaba, iban(0), R.id.btn_submit_shaba));
        assertEquals(0, AppSettings.getInstance().getIncome());
        assertEquals(0, TestServer.get().user("oldshaba2").getAsJsonObject("trivia").get("income").getAsInt());
        // The income is now 0, so a second submit is refused with a message instead of withdrawing
        // again.
        assertEquals("There is no income to withdraw", send(shaba, iban(0), R.id.btn_submit_shaba));
    }
}
