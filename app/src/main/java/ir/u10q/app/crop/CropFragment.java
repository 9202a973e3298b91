/*
 * A crop screen hosted inside a CropImageCompleteInfoActivity. Only the picked picture's Uri
 * survives recreation, through the saved state. setImageUri decodes, crops and scales the picture
 * into cropped, which the crop menu action returns to the caller before finishing the activity.
 */
package ir.u10q.app.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import ir.u10q.app.R;
import ir.u10q.app.app.home.HomeActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picked picture cut to a centred square; the crop action hands it back as the new
 * avatar (HomeActivity.blurredBackground, result "chose_image").
 */
public class CropFragment extends Fragment {
    private CropShape shape;
    private CropOptions options = new CropOptions();
    private Bitmap cropped;
    private Uri pickedUri;

    public static CropFragment newInstance(CropShape shape) {
        CropFragment fragment = new CropFragment();
        fragment.shape = shape;
        return fragment;
    }

    /**
     * The host must be a CropImageCompleteInfoActivity, or attaching throws ClassCastException. It
     * gets this very options object, so a size it sets is used by later crops.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((CropImageCompleteInfoActivity) context).setPresenter(this);
        ((CropImageCompleteInfoActivity) context).setOptions(options);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pickedUri = savedInstanceState.getParcelable("pickedUri");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crop_image, container, false);
    }

    /**
     * Nothing is picked yet: the picture area stays empty until setImageUri. A recreated screen
     * shows again the picture it had.
     */
    public void start() {
        // Cleared first, so the crop action stays disabled if re-decoding fails.
        cropped = null;
        if (pickedUri != null) {
            setImageUri(pickedUri);
        }
    }

    public void setImageUri(Uri uri) {
        // Kept even if decoding fails, so a recreated screen tries this picture again.
        pickedUri = uri;
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            Bitmap picked = BitmapFactory.decodeStream(in);
            int side = Math.min(picked.getWidth(), picked.getHeight());
            // For a 1200×800 picture, side is 800 and the offsets are 200 and 0, giving the
            // centred 800×800 square. That square is then scaled to 500×500 with the default
            // outputSize.
            Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2, (picked.getHeight() - side) / 2, side, side);
            cropped = Bitmap.createScaledBitmap(square, options.outputSize, options.outputSize, true);
            ((ImageView) requireView().findViewById(R.id.crop_image)).setImageBitmap(cropped);
        } catch (IOException | RuntimeException e) {
            // Reached for an unreadable stream, a null decode or a view not yet created alike;
            // clearing cropped makes the action do nothing.
            cropped = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false lets other handlers take other items; with no picture the action is
        // ignored.
        if (item.getItemId() != R.id.main_action_crop || cropped == null) {
            return false;
        }
        // The bitmap travels in a static field; the Intent only flags that a picture was chosen.
        HomeActivity.blurredBackground = cropped;
        requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("chose_image", true));
        requireActivity().finish();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pickedUri", pickedUri);
    }
}
