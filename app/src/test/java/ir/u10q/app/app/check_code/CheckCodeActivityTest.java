/*
 * Drives CheckCodeActivity against StubServer. A right code signs in and sends a new user to
 * UserNameActivity, and a wrong code keeps the screen. A code for a number that never asked for
 * one returns to SendCodeActivity. The countdown either asks for a new code after 60 seconds or
 * stops when the screen is destroyed. nextScreen reads which activity the screen started.
 */
package ir.u10q.app.app.check_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.send_code.SendCodeActivity;
import ir.u10q.app.app.send_code.SendCodeModel;
import ir.u10q.app.app.username_referrer.UserNameActivity;
import ir.u10q.app.base.BaseAppActivityTest;
import ir.u10q.app.stubserver.StubServer;
import ir.u10q.app.util.UserProfile;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class CheckCodeActivityTest {
    private StubServer server;
    private ShadowApplication app;

    @Before
    public void session() {
        // Runs before session, so each test gets its device id and a fresh EventBus first.
        server = TestServer.get();
        app = shadowOf(RuntimeEnvironment.getApplication());
        BaseAppActivityTest.session();
    }

    private CheckCodeActivity open(String mobile) {
        // With a null mobile no code is requested, and the extra becomes "0null".
        if (mobile != null) {
            // A one-element array lets the reply callback set the flag the test waits on.
            boolean[] sent = {false};
            new SendCodeModel().knock(mobile, r -> sent[0] = true);
            TestServer.await(() -> sent[0]);
        }
        return Robolectric.buildActivity(CheckCodeActivity.class,
                new Intent().putExtra("PhoneNumber", "0" + mobile)).setup().get();
    }

    private void enter(CheckCodeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.edt_checkCode)).setText(code);
        screen.findViewById(R.id.btn_checkCode).performClick();
    }

    private String nextScreen() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theRightCodeSignsInAndANewUserPicksAUsername() {
        CheckCodeActivity screen = open("989351231001");
        assertEquals("0989351231001", ((TextView) screen.findViewById(R.id.showPhoneNumber)).getText().toString());
        ((EditText) screen.findViewById(R.id.edt_checkCode)).setText("1234");
        assertEquals(View.GONE, screen.findViewById(R.id.btn_checkCode).getVisibility());
        enter(screen, server.lastCode("989351231001"));
        assertEquals(UserNameActivity.class.getName(), nextScreen());
        assertTrue(screen.isFinishing());
        assertNotNull(server.user("989351231001"));
        // A new user has no username stored yet.
        assertEquals("", UserProfile.getInstance().getUsername());
    }

    @Test
    public void aWrongCodeStaysAndAnUnusableOneGoesBackToTheNumber() {
        CheckCodeActivity screen = open("989351231002");
        enter(screen, "00000");
        assertEquals("The code is wrong", BaseAppActivityTest.snackbar(screen));
        assertFalse(screen.isFinishing());

        UserProfile.getInstance().setToken("");
        BaseAppActivityTest.session();
        // No knock is made for this screen, so the entered code cannot match any code the server
        // sent for its number.
        CheckCodeActivity noCode = open(null);
        enter(noCode, "12345");
        assertEquals(SendCodeActivity.class.getName(), nextScreen());
        assertTrue(noCode.isFinishing());
    }

    @Test
    public void after60SecondsTheServerIsAskedToCallWithANewCode() {
        CheckCodeActivity screen = open("989351231003");
        String first = server.lastCode("989351231003");
        // 61 seconds of looper time carry the countdown past its 60 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("در حال تماس با شما", ((TextView) screen.findViewById(R.id.timerCheckCode)).getText().toString());
        // Waits in real time for the server to record a code different from the first.
        TestServer.await(() -> !first.equals(server.lastCode("989351231003")));
        assertNotEquals(first, server.lastCode("989351231003"));
    }

    @Test
    public void leavingBeforeTheCountdownEndsStopsIt() {
        ActivityController<CheckCodeActivity> controller = Robolectric.buildActivity(CheckCodeActivity.class,
                new Intent().putExtra("PhoneNumber", "09351231004")).setup();
        TextView timer = controller.get().findViewById(R.id.timerCheckCode);
        // The timer view is kept after destroy so its text can still be read.
        controller.pause().stop().destroy();
        // Even after 61 seconds, the text the countdown shows at its end must not appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNotEquals("در حال تماس با شما", timer.getText().toString());
    }
}
