/*
 * Lets the user pick an image and crop it in a circular CropFragment. On first creation, onCreate
 * inflates the layout and installs the toolbar. It then either asks for the camera permission
 * (code 2011) or opens the library's image chooser directly, and places the fragment. The chooser
 * result reaches onActivityResult. If reading the URI needs storage access, the URI waits in
 * pendingUri while code 201 is requested, and onRequestPermissionsResult either forwards it to the
 * presenter or shows a toast.
 */
package ir.u10q.app.crop;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;

import ir.u10q.app.R;
import ir.u10q.app.base.BaseAppActivity;

public class CropImageCompleteInfoActivity extends BaseAppActivity {

    /**
     * Receives the picked URI, start() and menu items. It is assigned only through setPresenter,
     * so that call must happen before onPostCreate runs.
     */
    private CropFragment presenter;
    private CropOptions options = new CropOptions();
    /**
     * Picked URI held while the storage request (code 201) is pending, then read back in
     * onRequestPermissionsResult; a recreated screen keeps it.
     */
    private Uri pendingUri;

    public CropImageCompleteInfoActivity(){

    }

    public void setPresenter(CropFragment presenter) {
        this.presenter = presenter;
    }

    public void setOptions(CropOptions options) {
        this.options = options;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new LayoutBuilder(this)
                .setLayout(R.layout.activity_crop_image)
                .build();
        // The key must match the one written in onSaveInstanceState; with no saved value,
        // pendingUri stays null.
        if (savedInstanceState != null) {
            pendingUri = savedInstanceState.getParcelable("pendingUri");
        }

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // initialize camera permission request; a recreated screen keeps the picture it had
        if (savedInstanceState == null && CropImage.isExplicitCameraPermissionRequired(this)) {
            // requestPermissions exists only from API 23, hence the guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Code 2011 is matched in onRequestPermissionsResult, where a grant opens the
                // chooser.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
            }
        } else if (savedInstanceState == null) {
            // no permissions required or already granted, can start pick image activity
            CropImage.startPickImageActivity(this);
        }

        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and a second replace would drop its state.
        if (savedInstanceState == null) {
            showCropFragment(CropShape.CIRCULAR);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        presenter.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crop_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen with RESULT_OK and an empty result Intent.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK, new Intent());
            finish();
            onBackPressed();
            return true;
        } else if (presenter != null && presenter.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only the chooser's result is handled, and a cancelled pick leaves the screen without an
        // image.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Resolves the chosen file whether it came from the gallery or from a camera
                // capture.
                Uri imageUri = CropImage.getPickImageResultUri(this, result);

                // reading the picked URI may need the storage permission first
                boolean requirePermissions = false;
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {

                    // request permissions and handle the result in onRequestPermissionsResult()
                    requirePermissions = true;
                    pendingUri = imageUri;
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
                }
                if (!requirePermissions) {
                    presenter.setImageUri(imageUri);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty grantResults from an interrupted request, only shows a toast; the
        // chooser is not opened.
        if (requestCode == 2011) {
            // handle permissions result
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // required permissions granted, start pick image activity
                CropImage.startPickImageActivity(this);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }

        // On a grant the saved URI goes to the presenter; a denial, empty results or a null
        // pendingUri all end in the same toast.
        if (requestCode == 201) {
            // handle permissions result
            if (pendingUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.setImageUri(pendingUri);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pendingUri", pendingUri);
    }

    /**
     * replace() removes whatever fragment is in R.id.container, and newInstance hands the shape to
     * the new fragment.
     */
    private void showCropFragment(CropShape shape) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, CropFragment.newInstance(shape))
                .commit();
    }

}
