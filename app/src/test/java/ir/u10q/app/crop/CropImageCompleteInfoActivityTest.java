/*
 * Robolectric tests of the crop screen, which on setup asks for a picture with ACTION_GET_CONTENT.
 * The helpers write an 800x600 JPEG and answer that request with either a content uri served by
 * the shadow content resolver or a file uri, which makes the screen ask for READ_EXTERNAL_STORAGE
 * first, and then click the toolbar's crop action. A finished crop ends the screen with RESULT_OK
 * and a true "chose_image" extra and leaves the 500-pixel square in the static
 * HomeActivity.blurredBackground, so tests that check that field first set it to null. NATIVE
 * graphics mode gives the bitmaps real pixels for the colour checks.
 */
package ir.u10q.app.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import ir.u10q.app.R;
import ir.u10q.app.TestServer;
import ir.u10q.app.app.home.HomeActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageCompleteInfoActivityTest {

    @Before
    public void server() {
        TestServer.get();
    }

    @Test
    public void aPickedPhotoIsCutSquareAndHandedBack() throws Exception {
        CropImageCompleteInfoActivity crop = Robolectric.buildActivity(CropImageCompleteInfoActivity.class).setup().get();
        pick(crop, gallery(crop, photo(crop, "picked.jpg")));
        Bitmap shown = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.crop_image)).getDrawable()).getBitmap();
        assertEquals(500, shown.getWidth());
        assertEquals(500, shown.getHeight());

        cropAction(crop);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(shadowOf(crop).getResultIntent().getBooleanExtra("chose_image", false));
        Bitmap avatar = HomeActivity.blurredBackground;
        assertEquals(500, avatar.getWidth());
        // the middle of the photo: its red half on the left, its blue half on the right
        assertTrue(Color.red(avatar.getPixel(50, 250)) > 200 && Color.blue(avatar.getPixel(50, 250)) < 60);
        assertTrue(Color.blue(avatar.getPixel(450, 250)) > 200 && Color.red(avatar.getPixel(450, 250)) < 60);
    }

    @Test
    public void aFileIsCroppedOnlyOnceTheStoragePermissionIsGranted() throws Exception {
        HomeActivity.blurredBackground = null;
        CropImageCompleteInfoActivity crop = Robolectric.buildActivity(CropImageCompleteInfoActivity.class).setup().get();
        // A file uri, unlike the content uri above, makes the screen ask for the storage
        // permission before it reads the photo.
        pick(crop, Uri.fromFile(photo(crop, "file.jpg")));
        ShadowActivity.PermissionsRequest asked = shadowOf(crop).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        crop.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Cancelling, required permissions are not granted", ShadowToast.getTextOfLatestToast());
        cropAction(crop);
        assertFalse(crop.isFinishing());

        // The same request answered with a grant then lets the crop through, so the earlier denial
        // did not close the screen.
        crop.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        cropAction(crop);
        assertTrue(crop.isFinishing());
        assertEquals(500, HomeActivity.blurredBackground.getHeight());
    }

    @Test
    public void aTurnOfTheScreenKeepsThePickedPhotoAndAsksForNoOther() throws Exception {
        HomeActivity.blurredBackground = null;
        ActivityController<CropImageCompleteInfoActivity> controller = Robolectric.buildActivity(CropImageCompleteInfoActivity.class).setup();
        pick(controller.get(), Uri.fromFile(photo(controller.get(), "turned.jpg")));
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        // Takes the permission request that Robolectric records as a started activity, so the null
        // checks below see only what the recreated screens start.
        shadowOf(controller.get()).getNextStartedActivityForResult(); // the permission dialog
        // turned while the storage permission is asked, and again once the photo shows
        CropImageCompleteInfoActivity crop = controller.recreate().get();
        // Null means the recreated screen sent no second pick request.
        assertNull(shadowOf(crop).getNextStartedActivityForResult());
        crop.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        crop = controller.recreate().get();
        assertNull(shadowOf(crop).getNextStartedActivityForResult());
        // The crop still succeeds after two recreations, so the picked photo survived both.
        cropAction(crop);
        assertTrue(crop.isFinishing());
        assertEquals(500, HomeActivity.blurredBackground.getWidth());
    }

    /** Answers the screen's pick request with the uri, as the system's picker does. */
    public static void pick(Activity crop, Uri uri) {
        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Runs the work the screen posts on receiving the result, so the photo is loaded before
        // pick returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The photo as a gallery app hands it out: a content uri. */
    public static Uri gallery(Context context, File photo) {
        Uri uri = Uri.parse("content://media/external/images/media/" + photo.getName());
        // Each open of the uri gets a fresh stream on the file; the supplier cannot throw a
        // checked exception, hence the UncheckedIOException.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(photo);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return uri;
    }

    /** The toolbar's crop action. */
    public static void cropAction(Activity crop) {
        crop.findViewById(R.id.main_action_crop).performClick();
        // Runs the crop's posted work, so the result and blurredBackground are set before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An 800x600 JPEG in the cache, left half red and right half blue. */
    public static File photo(Context context, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Red over x 0 to 400, the left half; the rest keeps the blue fill.
        new Canvas(bitmap).drawRect(0, 0, 400, 600, red);
        File file = new File(context.getCacheDir(), name);
        // try-with-resources closes the stream, so the whole JPEG is on disk before the screen
        // reads it.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
