/*
 * Checks the referral screen end to end on the stub server. A second user signs up naming the
 * first as referrer; the first user then opens the app through the splash and the referral page.
 * The page must list that user by full name, show the invite text and friend count, and share its
 * text through a send intent.
 */
package ir.u10q.app.app.scenarios.refer;

import static ir.u10q.app.app.scenarios.main.MainActivityTest.throughSplash;
import static ir.u10q.app.app.scenarios.main.MainActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.scenarios.main.MainActivity;
import ir.u10q.app.app.scenarios.splash.SplashActivity;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Runs on a 360 by 1400 dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ReferFragmentTest {
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void theReferralInfoAndTheReferredUsersLoadAndShareSendsTheText() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("u10q", 0);
        TestServer.signIn("inviter");
        // Saves the first user's token before the second sign-in replaces it in the same
        // preferences.
        String inviter = prefs.getString("token", null);
        // Another user signs up naming inviter as the referrer, as the sign-up screen sends it
        TestServer.signIn("invitee");
        // Posts the profile with the referrer's username and full name, signed with the new user's
        // token in the t header.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(TestServer.get().baseUrl() + "user/profile/edit"))
                .header("Content-Type", "application/x-www-form-urlencoded").header("t", prefs.getString("token", null))
                .POST(HttpRequest.BodyPublishers.ofString("rr=inviter&nf=Nima&nl=Rad")).build(), HttpResponse.BodyHandlers.ofString());
        // Puts back the first user's token so the splash opens the app as the user who invited.
        prefs.edit().putString("token", inviter).commit();
        main = throughSplash(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        main.get().findViewById(R.id.ivReferer).performClick();
        // Waits until the referred user's full name appears among the loaded rows.
        TestServer.await(() -> withText(main.get().findViewById(R.id.swipeRefresh), "Nima Rad") != null);
        View list = main.get().findViewById(R.id.swipeRefresh);
        assertNotNull(withText(list, "با معرفی دوستان خود با نام کاربری inviter یک جان هدیه بگیرید"));
        // The friend count is filled in with Persian digits, here ۱.
        assertNotNull(withText(list, main.get().getString(R.string.ReferralFriendsList, "۱")));
        list.findViewById(R.id.btnShare).performClick();
        // Sharing starts a chooser, so the send intent is taken from its EXTRA_INTENT.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.get().getString(R.string.s_share, "inviter"), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
