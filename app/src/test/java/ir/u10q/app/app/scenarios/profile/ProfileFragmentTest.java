/*
 * Exercises ProfileFragment inside MainActivity against TestServer, reached the way a person gets
 * there: Splash, then Main, then the profile tab. The tests cover loading, editing, validation and
 * server refusals, city picking, avatar picking or capture with a uCrop crop and upload, a failed
 * upload, and logout. The helpers wait on object identity: the fragment stores a new current user
 * in Globals after each load, and hides the loading view. Images are real JPEGs because native
 * graphics mode is on, so their decoded size can be checked after upload.
 */
package ir.u10q.app.app.scenarios.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCropActivity;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.components.widgets.MyAvatarView;
import ir.u10q.app.app.scenarios.auth.knock.KnockActivity;
import ir.u10q.app.app.scenarios.main.MainActivity;
import ir.u10q.app.app.scenarios.splash.SplashActivity;
import ir.u10q.app.helpers.Globals;
import ir.u10q.app.models.jModels.JUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileFragmentTest {
    private MainActivity main;
    private ProfileFragment profile;

    @Before
    public void server() {
        TestServer.get();
    }

    @Test
    public void loadShowsTheUser() {
        String name = signIn("pf_load");
        // The profile is changed on the server before the app opens it, so every field shown must
        // come from the load rather than from local state.
        post("user/profile/edit", "nf=Nima&nl=Karimi&em=nima@example.com&gr=1&ci=c2");
        open();
        assertEquals("Nima", text(R.id.edtFirstName));
        assertEquals("Karimi", text(R.id.edtLastName));
        assertEquals("nima@example.com", text(R.id.edtEmail));
        // The city is shown by name, looked up from the stored id c2.
        assertEquals("اصفهان", text(R.id.edtCity));
        // Gender 1 is shown as the second button at full alpha and the first at zero.
        assertEquals(1f, profile.requireView().findViewById(R.id.secButtonTow).getAlpha(), 0f);
        assertEquals(0f, profile.requireView().findViewById(R.id.secButtonOne).getAlpha(), 0f);
        assertEquals(name, user().getUsername());
    }

    @Test
    public void editSavesTheChangedFieldsAndShowsThemAfterReload() {
        String name = signIn("pf_edit");
        open();
        setText(R.id.edtFirstName, "Sina");
        setText(R.id.edtLastName, "Rad");
        setText(R.id.edtEmail, "sina@example.com");
        // Selecting the first gender button queues gender 0, which the server check below
        // confirms.
        profile.requireView().findViewById(R.id.secButtonOne).performClick();
        save();
        JsonObject user = TestServer.get().user(name);
        assertEquals("Sina", user.get("name_first").getAsString());
        assertEquals("Rad", user.get("name_last").getAsString());
        assertEquals("sina@example.com", user.get("email").getAsString());
        assertEquals(0, user.get("gender").getAsInt());
        // No city was picked, so the saved user keeps a JSON null city.
        assertTrue(user.get("city").isJsonNull());
        assertEquals("Sina", text(R.id.edtFirstName));
    }

    @Test
    public void refusedEditsShowTheirMessage() {
        signIn("pf_refused");
        open();
        setText(R.id.edtEmail, "not-an-email");
        // The bad email is refused locally with a toast before any request, so the loading view
        // never shows.
        click(R.id.btnSubmit);
        assertEquals("فرمت ایمیل اشتباه است", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.lv).getVisibility());

        setText(R.id.edtEmail, "ok@example.com");
        // The server refuses with an app error code; its message must be shown and the edit kept
        // pending for another try.
        TestServer.get().failNext("user/profile/edit", 1205);
        click(R.id.btnSubmit);
        TestServer.await(() -> shows("Failed for the test"));
        assertEquals(View.GONE, main.findViewById(R.id.lv).getVisibility());
        assertEquals("ok@example.com", profile.getPendingChanges().get("em"));
    }

    @Test
    public void pickedCityIsListedKeptAndSaved() {
        String name = signIn("pf_city");
        open();
        click(R.id.edtCity);
        // The dialog opens only after the city list arrives from the server.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_city);
        assertEquals(3, list.getCount());
        assertEquals("کابل", list.getItemAtPosition(2));
        shadowOf(list).performItemClick(2);
        assertEquals("کابل", text(R.id.edtCity));
        save();
        // The picked row is saved as its id, c3, not its name.
        assertEquals("c3", TestServer.get().user(name).getAsJsonObject("city").get("_id").getAsString());
        assertEquals("کابل", text(R.id.edtCity));

        click(R.id.edtCity);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        // Reopening the picker checks the row of the saved city.
        assertEquals(2, ((ListView) again.findViewById(R.id.lv_city)).getCheckedItemPosition());
    }

    @Test
    public void pickedImageIsCroppedSquareAndUploaded() throws Exception {
        String name = signIn("pf_pick");
        open();
        click(R.id.edtAvatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
        // The gallery button starts a chooser for a result, which is answered by hand below with a
        // file Uri.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // A landscape 800x600 image, so a square result shows that the crop happened.
        File photo = jpeg(new File(main.getCacheDir(), "mine.jpg"), 800, 600);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop();
        // The server's avatar becomes a string path once the upload is stored.
        TestServer.await(() -> TestServer.get().user(name).get("avatar").isJsonPrimitive());
        String avatar = TestServer.get().user(name).get("avatar").getAsString();
        Bitmap uploaded = BitmapFactory.decodeStream(HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create(TestServer.get().baseUrl() + avatar)).build(), HttpResponse.BodyHandlers.ofInputStream()).body());
        // Downloaded from the server: 500 by 500 means the crop made it square and scaled it.
        assertEquals(500, uploaded.getWidth());
        assertEquals(500, uploaded.getHeight());
        TestServer.await(() -> avatar.equals(user().getAvatar()));
        // The view must end on the uploaded path, not the local cropped file.
        assertTrue(shownAvatar().contains(avatar));
    }

    @Test
    public void capturedPhotoIsCroppedAndUploaded() throws Exception {
        String name = signIn("pf_capture");
        open();
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter captures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        captures.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers a fake camera for ACTION_IMAGE_CAPTURE so the capture intent resolves and the
        // fragment starts it.
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, captures);
        click(R.id.edtAvatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.takePic_btn).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri comes from the app's own content provider, so the photo is written
        // through the content resolver as a camera would.
        assertEquals("ir.u10q.app.provider", output.getAuthority());
        File photo = jpeg(new File(main.getCacheDir(), "shot.jpg"), 300, 400);
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(photo.toPath()));
        }
        // A camera returns no data Intent, so the fragment must read the photo from the output Uri
        // it gave.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        crop();
        TestServer.await(() -> TestServer.get().user(name).get("avatar").isJsonPrimitive());
    }

    @Test
    public void failedUploadRestoresTheOldAvatar() throws Exception {
        signIn("pf_upfail");
        open();
        String old = shownAvatar();
        click(R.id.userAvatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        File photo = jpeg(new File(main.getCacheDir(), "mine.jpg"), 200, 200);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestServer.get().failNext("media/upload", 500);
        crop();
        // The cropped file is shown as soon as the crop returns, before the upload answers.
        assertTrue(shownAvatar().contains(profile.logic.croppedFile.getName()));
        TestServer.await(() -> main.findViewById(R.id.lv).getVisibility() == View.GONE);
        // After the failed upload, the avatar is switched back to the one shown before.
        assertEquals(old, shownAvatar());
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToKnock() {
        signIn("pf_logout");
        open();
        // A failed logout must keep the token and the user, so the session still works.
        TestServer.get().failNext("user/auth/logout", 500);
        click(R.id.btnLogout);
        TestServer.await(() -> shows("Failed for the test"));
        assertTrue(main.getSharedPreferences("u10q", Context.MODE_PRIVATE).contains("token"));
        assertNotNull(user());

        click(R.id.btnLogout);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // A successful logout finishes Main, clears the token and restarts Splash.
        assertTrue(main.isFinishing());
        assertNull(main.getSharedPreferences("u10q", Context.MODE_PRIVATE).getString("token", null));
        Robolectric.buildActivity(SplashActivity.class, next).setup();
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        // With no token, Splash sends the person to KnockActivity.
        assertEquals(KnockActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers

    private static String signIn(String name) {
        TestServer.signIn(name);
        return name;
    }

    /** Runs the crop the fragment asked for and hands its result back through Main's onActivityResult. */
    private void crop() {
        // The fragment starts the crop through Main, so the request is read from Main's shadow.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), request.intent.getComponent().getClassName());
        // Only create is run; the cropper must have set RESULT_OK and its result intent by then,
        // as the next line asserts.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, request.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
    }

    /** Splash, then the Main it opens, then the profile tab, as a person gets there. */
    private void open() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, app.getNextStartedActivity()).setup().get();
        // Taken before the tab is opened, so awaitUserReloaded can tell when the fragment has
        // stored a newer user.
        JUser shown = user();
        click(R.id.profile);
        profile = main.getProfileFragment();
        awaitUserReloaded(shown);
    }

    private void save() {
        JUser shown = user();
        click(R.id.btnSubmit);
        awaitUserReloaded(shown);
        assertTrue(profile.getPendingChanges().isEmpty());
    }

    /** The fragment keeps each user it loads as the current user and then hides the loading view. */
    private void awaitUserReloaded(JUser before) {
        // Compares by reference: any reload stores a new JUser object, even when its fields are
        // unchanged.
        TestServer.await(() -> user() != before && main.findViewById(R.id.lv).getVisibility() == View.GONE);
    }

    /** What the avatar view was last asked to show: the model of the image view's Glide request. */
    private String shownAvatar() {
        View image = ((MyAvatarView) main.findViewById(R.id.userAvatar)).getChildAt(1);
        String request = String.valueOf(image.getTag(R.id.glide_custom_view_target_tag));
        // Cuts the Glide request's text from "[model=" onward; it throws if the tag has no model
        // part.
        return request.substring(request.indexOf("[model="));
    }

    private JUser user() {
        return Globals.Companion.from(main).getCurrentUser();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Idled so work posted by the click, such as dialogs and fragment switches, has run before
        // the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text without a click or idle; the fields are read only when the submit button is
     * pressed.
     */
    private void setText(int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    private boolean shows(String text) {
        return find(main.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        // contentEquals compares the CharSequence directly, so styled text matches as well as
        // plain strings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup group)
            for (int i = 0; i < group.getChildCount(); i++)
                if (find(group.getChildAt(i), text)) return true;
        return false;
    }

    private static File jpeg(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid fill gives a valid image whose only point is its size.
        bitmap.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Posts a form to the server with the session the app stored, as another device would. */
    private void post(String path, String form) {
        // Reuses the token the app saved under the "u10q" preferences, so the request acts for the
        // signed-in user.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("u10q", Context.MODE_PRIVATE).getString("token", "");
        try {
            HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build().send(HttpRequest.newBuilder(
                    URI.create(TestServer.get().baseUrl() + path)).header("t", token)
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
        } catch (Exception e) {
            // Checked send failures are rethrown unchecked, so a failed post fails the test at
            // once.
            throw new RuntimeException(e);
        }
    }
}
