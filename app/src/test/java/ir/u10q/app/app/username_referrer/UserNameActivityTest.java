/*
 * Checks the screen where a signed-in user without a username picks one and may name a referrer.
 * On success, both are stored on the stub server and the name in UserProfile, and HomeActivity
 * opens. A name the server refuses leaves the user on the screen with the server's message. The
 * setup keeps the signed-in mobile number so the server record can be read.
 */
package ir.u10q.app.app.username_referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.gson.JsonObject;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.home.HomeActivity;
import ir.u10q.app.base.BaseAppActivityTest;
import ir.u10q.app.stubserver.StubServer;
import ir.u10q.app.util.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class UserNameActivityTest {
    private StubServer server;
    private ShadowApplication app;
    private String mobile;
    private UserNameActivity screen;

    @Before
    public void signedInWithoutName() {
        server = TestServer.get();
        app = shadowOf(RuntimeEnvironment.getApplication());
        mobile = BaseAppActivityTest.signInWithoutName();
        screen = Robolectric.buildActivity(UserNameActivity.class).setup().get();
    }

    private void submit(String name, String referrer) {
        ((EditText) screen.findViewById(R.id.user_name)).setText(name);
        ((EditText) screen.findViewById(R.id.referrer)).setText(referrer);
        screen.findViewById(R.id.btn_user_name_confirm).performClick();
    }

    @Test
    public void nameAndReferrerAreSavedAndHomeOpens() {
        submit("oldname1", "sara");
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        JsonObject user = server.user(mobile);
        assertEquals("oldname1", user.get("username").getAsString());
        // The referrer is stored on the user as an object that holds the referrer's username.
        assertEquals("sara", user.getAsJsonObject("referrer").get("username").getAsString());
        assertEquals("oldname1", UserProfile.getInstance().getUsername());
    }

    @Test
    public void aTakenNameShowsTheServersMessage() {
        // "ali" is already taken on the server. The referrer is left empty, and no screen starts.
        submit("ali", "");
        assertEquals("This username is taken", BaseAppActivityTest.snackbar(screen));
        assertNull(app.peekNextStartedActivity());
    }
}
