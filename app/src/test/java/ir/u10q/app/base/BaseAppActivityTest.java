/*
 * Robolectric tests of the application-wide socket as reached through the older screens, plus
 * static helpers other tests use to reach a signed-in state against TestServer. session runs
 * SplashModel.startSession and saves its result, signIn moves the server sign-in's token into
 * UserProfile and then runs session, and signInWithoutName runs session and then knock and login
 * for a fresh number. Each step answers through a callback, so the helpers set a flag there and
 * TestServer.await holds the test until it is set. The tests also wait for the application's
 * socketAuthenticated flag before asking the server to push anything.
 */
package ir.u10q.app.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.check_code.CheckCodeActivity;
import ir.u10q.app.app.check_code.CheckCodeInteractor;
import ir.u10q.app.app.core.MainActivity;
import ir.u10q.app.app.help.Help;
import ir.u10q.app.app.home.HomeActivity;
import ir.u10q.app.app.home.HomeActivityTest;
import ir.u10q.app.app.match.Match;
import ir.u10q.app.app.send_code.SendCodeActivity;
import ir.u10q.app.app.send_code.SendCodeModel;
import ir.u10q.app.app.splash.SplashActivity;
import ir.u10q.app.app.splash.SplashModel;
import ir.u10q.app.app.username_referrer.UserNameActivity;
import ir.u10q.app.model.JRequest;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.AppSettings;
import ir.u10q.app.util.UserProfile;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The older version's shared layer; its helpers set up the state the older sign-in leaves. */
@RunWith(RobolectricTestRunner.class)
public class BaseAppActivityTest {

    /** A session as the older splash leaves it: token, user and theme in Hawk. */
    public static void session() {
        // A one-element array, because the lambda can write to an effectively final local only
        // through its contents.
        boolean[] done = {false};
        new SplashModel().startSession("2", "20", "test-device", "test", "35", r -> {
            SplashModel.save(r.result);
            done[0] = true;
        });
        TestServer.await(() -> done[0]);
    }

    /** A user signed in at the server (TestServer.signIn) and resumed by an older session. */
    public static String signIn(String username) {
        String mobile = TestServer.signIn(username);
        // The token is read from the app's "u10q" preferences and set before session(), so the
        // session resumes this user, as the assert below checks; a missing "token" key sets a null
        // token.
        UserProfile.getInstance().setToken(RuntimeEnvironment.getApplication()
                .getSharedPreferences("u10q", Context.MODE_PRIVATE).getString("token", null));
        session();
        assertEquals(username, UserProfile.getInstance().getUsername());
        return mobile;
    }

    /** A new number signed in through the older knock and login, with no username yet. */
    public static String signInWithoutName() {
        session();
        // Seven digits from the microsecond clock: modulo 9000000 plus 1000000 always lands in
        // 1000000 to 9999999, so a clock of 123456789 gives 6456789 + 1000000 = 7456789 and the
        // number 989357456789.
        String mobile = "98935" + (1000000 + (System.nanoTime() / 1000) % 9000000);
        boolean[] done = {false, false};
        new SendCodeModel().knock(mobile, r -> done[0] = true);
        TestServer.await(() -> done[0]);
        // login waits for knock's answer, since the code it sends is looked up with lastCode for
        // this number after the knock.
        new CheckCodeInteractor().login(TestServer.get().lastCode(mobile), r -> done[1] = true);
        TestServer.await(() -> done[1]);
        return mobile;
    }

    /**
     * The text of the snackbar the screen shows. The snackbar is then let run out: one left
     * showing when a test ends keeps later snackbars of the JVM queued behind it.
     */
    public static String snackbar(Activity screen) {
        TestServer.await(() -> screen.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        String text = ((TextView) screen.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
        // Four seconds is past Material's long snackbar duration of 2750 ms, so a snackbar shown
        // with a standard duration has timed out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return text;
    }

    @Test
    public void theSocketOfAnOlderScreenAddsPushedNewsToTheStoredCounters() {
        signIn("oldbase1");
        AppSettings settings = AppSettings.getInstance();
        // Read before the push, so the test checks increases rather than totals that earlier tests
        // may have changed.
        int lives = settings.getLives(), coins = settings.getCoins();
        Robolectric.buildActivity(Help.class).setup();
        BaseActivity application = (BaseActivity) RuntimeEnvironment.getApplication();
        TestServer.await(() -> application.socketAuthenticated);
        TestServer.get().pushNews("oldbase1", "gift", 25, 1, 0);
        // Waiting on lives and then checking coins expects both counters to change from the same
        // pushed item, with its 1 and its 25.
        TestServer.await(() -> settings.getLives() == lives + 1);
        assertEquals(coins + 25, settings.getCoins());
    }

    @Test
    public void theSharedInstanceSendsOverTheOpenSocket() {
        signIn("oldbase3");
        Robolectric.buildActivity(Help.class).setup();
        BaseActivity application = (BaseActivity) RuntimeEnvironment.getApplication();
        TestServer.await(() -> application.socketAuthenticated);
        String[] reply = {null};
        // The server refuses a comment from a user in no live quiz, so getting that error back
        // through onError shows the request went out over the socket. Object.class serves as the
        // result type because the body is not read.
        BaseActivity.getInstance().sendRequest(new JRequest("quiz/comment", "create", new JSONObject()), Object.class, new ApiCallback<Object>() {
            @Override
            public void onSuccess(JResponse<Object> response) {
                reply[0] = "sent";
            }

            @Override
            public void onError(JResponse<Object> response) {
                reply[0] = response.message;
            }
        });
        // Either callback sets reply, so the wait ends on success or failure, and the assert tells
        // them apart because success gives "sent".
        TestServer.await(() -> reply[0] != null);
        assertEquals("You have not joined a live quiz", reply[0]);
    }

    @Test
    public void aSignInThroughTheOlderScreensSignsTheSocketInSoAQuizStartOpensTheMatch() {
        TestServer.get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash starts the next screen only after its asynchronous work, hence the wait
        // before its intent is used to build the welcome screen.
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        Activity welcome = Robolectric.buildActivity(MainActivity.class, app.getNextStartedActivity()).setup().get();
        SendCodeActivity send = HomeActivityTest.open(welcome, R.id.start_app, SendCodeActivity.class);
        // Entered in local form: for 09357456789 the server knows 98 plus the digits after the
        // leading zero, 989357456789, which is the key given to lastCode below.
        String number = "0935" + (1000000 + (System.nanoTime() / 1000) % 9000000);
        ((EditText) send.findViewById(R.id.phoneNumberEdt)).setText(number);
        CheckCodeActivity check = HomeActivityTest.open(send, R.id.btn_mobile_confirm, CheckCodeActivity.class);
        ((EditText) check.findViewById(R.id.edt_checkCode)).setText(TestServer.get().lastCode("98" + number.substring(1)));
        UserNameActivity name = HomeActivityTest.open(check, R.id.btn_checkCode, UserNameActivity.class);
        ((EditText) name.findViewById(R.id.user_name)).setText("oldbase2");
        HomeActivityTest.open(name, R.id.btn_user_name_confirm, HomeActivity.class);

        // the socket opened before the sign-in; its next connect brings the new token
        BaseActivity application = (BaseActivity) RuntimeEnvironment.getApplication();
        TestServer.await(() -> application.socketAuthenticated);
        TestServer.get().pushQuizStarted("q1");
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent that peek only looked at, and the pushed quiz
        // start must have opened Match.
        assertEquals(Match.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }
}
