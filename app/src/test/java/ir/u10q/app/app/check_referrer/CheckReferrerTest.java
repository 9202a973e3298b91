/*
 * Checks that CheckReferrer rejects an unknown username and keeps its button disabled. It then
 * checks that the screen accepts reza and, on click, saves reza as the referrer both at the server
 * and in UserProfile.
 */
package ir.u10q.app.app.check_referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.base.BaseAppActivityTest;
import ir.u10q.app.util.UserProfile;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckReferrerTest {

    @Test
    public void onlyAnExistingOtherUserIsAcceptedAndSaved() {
        // Signs in and readies a session before the screen is made; the returned mobile later
        // finds this user at the server.
        String mobile = BaseAppActivityTest.signIn("oldref1");
        CheckReferrer screen = Robolectric.buildActivity(CheckReferrer.class).setup().get();
        TextView result = screen.findViewById(R.id.txt_result_checkReferrer);
        EditText name = screen.findViewById(R.id.edt_checkReferrer);

        name.setText("nobody_here");
        // Advances the looper half a second after typing, then waits in real time for the server's
        // answer to reach the result text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestServer.await(() -> result.getText().toString().equals("این نام کاربری نامعتبر است"));
        assertFalse(screen.findViewById(R.id.btn_checkReferrer).isClickable());

        // reza must be a user the server already has, and a different one from the signed-in user.
        name.setText("reza");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestServer.await(() -> result.getText().toString().equals("این نام کاربری معتبر است"));
        screen.findViewById(R.id.btn_checkReferrer).performClick();
        TestServer.await(screen::isFinishing);
        assertEquals("reza", TestServer.get().user(mobile).getAsJsonObject("referrer").get("username").getAsString());
        assertEquals("reza", UserProfile.getInstance().getReferrer());
    }
}
