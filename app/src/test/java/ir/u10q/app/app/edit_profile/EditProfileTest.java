/*
 * Tests EditProfile against the stub server. The cases cover showing income and username, renaming
 * through CheckUsername and adding a referrer through CheckReferrer, uploading a cropped photo as
 * the avatar, and a logout that leaves only after the server agrees. Native graphics mode makes
 * the cropped bitmap real pixels, so the uploaded file can be decoded and measured. The helpers
 * next, check and logout read the next started screen, drive a check screen to acceptance, and tap
 * through the logout dialog.
 */
package ir.u10q.app.app.edit_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.orhanobut.hawk.Hawk;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.check_referrer.CheckReferrer;
import ir.u10q.app.app.check_username.CheckUsername;
import ir.u10q.app.app.core.MainActivity;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivityTest;
import ir.u10q.app.crop.CropImageCompleteInfoActivity;
import ir.u10q.app.crop.CropImageCompleteInfoActivityTest;
import ir.u10q.app.util.AppSettings;
import ir.u10q.app.util.UserProfile;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest {

    @Test
    public void showsTheProfileAndChangesNameAndReferrerThroughTheirChecks() {
        BaseAppActivityTest.signIn("i12d_ep1");
        // Gives the user 1,500,000 income; the session started next brings it in, and the screen
        // shows it with thousands separators.
        TestServer.get().pushNews("i12d_ep1", "gift", 1500000, 0, 0);
        BaseAppActivityTest.session();
        ActivityController<EditProfile> controller = Robolectric.buildActivity(EditProfile.class).setup();
        EditProfile screen = controller.get();
        assertEquals("1,500,000", text(screen, R.id.txt_income_editProfile));
        assertEquals("i12d_ep1", text(screen, R.id.username_editProfile));
        assertEquals(View.GONE, screen.findViewById(R.id.txt_haveReferrer_editProfile).getVisibility());

        screen.findViewById(R.id.layout_username_editProfile).performClick();
        // The username row disables itself after a tap and is clickable again only after the
        // screen resumes.
        assertFalse(screen.findViewById(R.id.layout_username_editProfile).isClickable());
        // The check screen is built from the intent EditProfile started, so any extras it passed
        // reach CheckUsername.
        CheckUsername name = Robolectric.buildActivity(CheckUsername.class, next(CheckUsername.class)).setup().get();
        check(name, R.id.edt_checkUser, "i12d_ep1b", R.id.txt_result_checkUser, R.id.btn_editProfile);

        screen.findViewById(R.id.txt_putReferrer_editProfile).performClick();
        CheckReferrer referrer = Robolectric.buildActivity(CheckReferrer.class, next(CheckReferrer.class)).setup().get();
        check(referrer, R.id.edt_checkReferrer, "reza", R.id.txt_result_checkReferrer, R.id.btn_checkReferrer);

        // The new name and referrer appear only after a pause and resume, when the screen reloads
        // what was saved.
        controller.pause().resume();
        assertEquals("i12d_ep1b", text(screen, R.id.username_editProfile));
        assertTrue(screen.findViewById(R.id.layout_username_editProfile).isClickable());
        assertEquals("reza", text(screen, R.id.txt_haveReferrer_editProfile));
        assertEquals(View.GONE, screen.findViewById(R.id.txt_putReferrer_editProfile).getVisibility());
        // The server record is now found under the new username and carries the referrer, which
        // shows the rename and the referral both took effect there.
        assertEquals("reza", TestServer.get().user("i12d_ep1b").getAsJsonObject("referrer").get("username").getAsString());
    }

    @Test
    public void aCroppedPhotoIsUploadedWithTheTokenAndBecomesTheAvatar() throws Exception {
        BaseAppActivityTest.signIn("i12d_ep2");
        EditProfile screen = Robolectric.buildActivity(EditProfile.class).setup().get();
        screen.findViewById(R.id.layout_editAvatar_editProfile).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImageCompleteInfoActivity.class.getName(), request.intent.getComponent().getClassName());
        // Request code 1 is the code the result is delivered back with below.
        assertEquals(1, request.requestCode);
        Activity crop = Robolectric.buildActivity(CropImageCompleteInfoActivity.class, request.intent).setup().get();
        CropImageCompleteInfoActivityTest.pick(crop, CropImageCompleteInfoActivityTest.gallery(crop,
                CropImageCompleteInfoActivityTest.photo(crop, "avatar.jpg")));
        CropImageCompleteInfoActivityTest.cropAction(crop);
        // The crop screen's result is handed to EditProfile by hand, since separately built
        // activities don't pass results between them.
        shadowOf(screen).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_avatar_editProfile).getVisibility());

        // The upload is asynchronous, so the test waits until the server's user record holds an
        // avatar path string.
        TestServer.await(() -> TestServer.get().user("i12d_ep2").get("avatar").isJsonPrimitive());
        String avatar = TestServer.get().user("i12d_ep2").get("avatar").getAsString();
        // Fetches the stored file from the server's base URL plus that path and decodes it, so the
        // size check is on what was actually uploaded.
        Bitmap uploaded = BitmapFactory.decodeStream(HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create(TestServer.get().baseUrl() + avatar)).build(), HttpResponse.BodyHandlers.ofInputStream()).body());
        assertEquals(500, uploaded.getWidth());
        assertEquals(500, uploaded.getHeight());
        // The local avatar path is updated only after the upload, so it is awaited rather than
        // read at once.
        TestServer.await(() -> avatar.equals(AppSettings.getInstance().getAvatarPath()));
    }

    @Test
    public void logoutLeavesOnlyWhenTheServerSignsTheUserOut() {
        BaseAppActivityTest.signIn("i12d_ep3");
        EditProfile screen = Robolectric.buildActivity(EditProfile.class).setup().get();
        int[] finished = {0};
        // Counts finished requests, so the test knows the failed logout reply arrived.
        BaseActivity.getInstance().getRequestQueue().addRequestEventListener((r, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished[0]++;
        });
        // Only the next logout call fails, so the second attempt below succeeds.
        TestServer.get().failNext("user/auth/logout", 500);
        logout(screen);
        TestServer.await(() -> finished[0] == 1);
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.logout_editProfile).isClickable());
        // After the failed reply the screen stays open, the button works again, and the user is
        // still signed in.
        assertEquals("i12d_ep3", UserProfile.getInstance().getUsername());

        logout(screen);
        TestServer.await(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), next(MainActivity.class).getComponent().getClassName());
        // A successful logout empties token and username and removes "rank_week" from Hawk.
        assertEquals("", UserProfile.getInstance().getToken());
        assertEquals("", UserProfile.getInstance().getUsername());
        assertNull(Hawk.get("rank_week"));
    }

    private static void logout(EditProfile screen) {
        screen.findViewById(R.id.logout_editProfile).performClick();
        // lifts ButterKnife's click debounce
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the logout confirmation, and its yes button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_logout_yes).performClick();
    }

    /** Types the name into a check screen, waits for the server to accept it and saves it. */
    private static void check(Activity screen, int field, String value, int result, int save) {
        ((EditText) screen.findViewById(field)).setText(value);
        // Advances the main looper by 500 ms, so a check scheduled after typing can run before the
        // result is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Both check screens show the same acceptance text, so this helper serves the username and
        // the referrer checks.
        TestServer.await(() -> text(screen, result).equals("این نام کاربری معتبر است"));
        screen.findViewById(save).performClick();
        // The check screen finishes once its save is accepted, which lets the next step read
        // EditProfile again.
        TestServer.await(screen::isFinishing);
    }

    private static Intent next(Class<?> screen) {
        // Consumes the next started activity from the application, so each call reads the one
        // after the previous call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
