/*
 * Opens CheckUsername through the home and profile screens and checks names against StubServer as
 * they are typed. ali and the user's own name in different case are rejected with the save button
 * disabled. A free name enables the button and is saved at the server and in UserProfile. The
 * second test shows that a new edit disables the button until its own check ends, and that a check
 * failing on a lapsed token shows the server's message.
 */
package ir.u10q.app.app.check_username;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.edit_profile.EditProfile;
import ir.u10q.app.app.home.HomeActivityTest;
import ir.u10q.app.util.UserProfile;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckUsernameTest {

    @Test
    public void namesAreCheckedAsTypedAndAFreeOneIsSaved() {
        // Reaches the profile through the home screen's icon, then the username screen through the
        // profile's username row.
        EditProfile profile = HomeActivityTest.open(HomeActivityTest.home("oldcheck1"), R.id.home_logout_icon, EditProfile.class);
        CheckUsername screen = HomeActivityTest.open(profile, R.id.layout_username_editProfile, CheckUsername.class);
        TextView result = screen.findViewById(R.id.txt_result_checkUser);
        EditText name = screen.findViewById(R.id.edt_checkUser);

        name.setText("al");
        // The name is typed in two steps, and the result read afterwards is the one for ali.
        name.setText("ali");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Waits until the result text is no longer the checking text, whatever the verdict.
        TestServer.await(() -> !result.getText().toString().equals("نام کاربری در حال بررسی میباشد"));
        assertEquals("این نام کاربری نامعتبر است", result.getText().toString());
        assertFalse(screen.findViewById(R.id.btn_editProfile).isClickable());

        // the user's own name is no new name either
        name.setText("OldCheck1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestServer.await(() -> !result.getText().toString().equals("نام کاربری در حال بررسی میباشد"));
        assertEquals("این نام کاربری نامعتبر است", result.getText().toString());
        assertFalse(screen.findViewById(R.id.btn_editProfile).isClickable());

        name.setText("oldcheck2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestServer.await(() -> result.getText().toString().equals("این نام کاربری معتبر است"));
        assertTrue(screen.findViewById(R.id.btn_editProfile).isClickable());
        screen.findViewById(R.id.btn_editProfile).performClick();
        TestServer.await(screen::isFinishing);
        // The server is looked up here by the new username.
        assertEquals("oldcheck2", TestServer.get().user("oldcheck2").get("username").getAsString());
        assertEquals("oldcheck2", UserProfile.getInstance().getUsername());
    }

    @Test
    public void anEditWaitsForItsOwnCheckAndAFailedCheckIsShown() {
        EditProfile profile = HomeActivityTest.open(HomeActivityTest.home("oldcheck3"), R.id.home_logout_icon, EditProfile.class);
        CheckUsername screen = HomeActivityTest.open(profile, R.id.layout_username_editProfile, CheckUsername.class);
        TextView result = screen.findViewById(R.id.txt_result_checkUser);
        EditText name = screen.findViewById(R.id.edt_checkUser);
        name.setText("oldcheck4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestServer.await(() -> result.getText().toString().equals("این نام کاربری معتبر است"));
        // A new edit disables the button at once, before any check for it has run.
        name.setText("oldcheck44");
        assertFalse(screen.findViewById(R.id.btn_editProfile).isClickable());

        // the session has lapsed at the server
        UserProfile.getInstance().setToken("lapsed");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Waits for the progress view to hide, which marks the end of the check.
        TestServer.await(() -> screen.findViewById(R.id.Progress_checkUser).getVisibility() == View.GONE);
        assertEquals("No session for this token; start a new session", result.getText().toString());
        assertFalse(screen.findViewById(R.id.btn_editProfile).isClickable());
    }
}
