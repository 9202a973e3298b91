// Stand-in for uCrop's crop screen (not served), without UI: decodes the source image (turned
// upright by its EXIF orientation), centre-crops it to the requested aspect ratio, scales it down
// to the maximum size, writes it as JPEG to the destination Uri and finishes with RESULT_OK and
// the output Uri, or with UCrop.RESULT_ERROR when any step fails. The toolbar and status bar
// colours of UCrop.Options have nothing to colour here.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private static final int JPEG_QUALITY = 90;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri source = request.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (source == null || destination == null) {
                throw new IOException("Both the source and the destination Uri are needed");
            }
            crop(source, destination,
                    request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f),
                    request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f),
                    request.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
                    request.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            // Only the output Uri comes back, whereas the library's result also carries the crop's
            // aspect ratio, size and offset extras.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            Log.e("UCropActivity", "Crop failed", e);
            // The result carries no error here, whereas the library puts the Throwable under its
            // error extra for UCrop.getError.
            setResult(UCrop.RESULT_ERROR, new Intent());
        }
        finish();
    }

    private void crop(Uri source, Uri destination, float ratioX, float ratioY, int maxWidth, int maxHeight)
            throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + source);
        }
        int degrees;
        try (InputStream in = open(source)) {
            degrees = new ExifInterface(in).getRotationDegrees();
        }
        boolean turned = degrees == 90 || degrees == 270;
        int width = turned ? bounds.outHeight : bounds.outWidth;
        int height = turned ? bounds.outWidth : bounds.outHeight;
        int[] crop = cropSize(width, height, ratioX, ratioY);
        float scale = scaleFor(crop[0], crop[1], maxWidth, maxHeight);

        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (decode.inSampleSize * 2 <= 1f / scale) {
            decode.inSampleSize *= 2;
        }
        Bitmap decoded;
        try (InputStream in = open(source)) {
            decoded = BitmapFactory.decodeStream(in, null, decode);
        }
        if (decoded == null) {
            throw new IOException("Could not decode " + source);
        }
        Matrix upright = new Matrix();
        upright.postRotate(degrees);
        Bitmap image = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), upright, true);

        int[] area = cropSize(image.getWidth(), image.getHeight(), ratioX, ratioY);
        float outScale = scaleFor(area[0], area[1], maxWidth, maxHeight);
        Matrix scaling = new Matrix();
        scaling.postScale(outScale, outScale);
        Bitmap result = Bitmap.createBitmap(image, (image.getWidth() - area[0]) / 2,
                (image.getHeight() - area[1]) / 2, area[0], area[1], scaling, true);

        try (OutputStream out = openForWriting(destination)) {
            if (!result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("Could not write " + destination);
            }
        }
    }

    private static int[] cropSize(int width, int height, float ratioX, float ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            return new int[] {width, height};
        }
        float ratio = ratioX / ratioY;
        if ((float) width / height > ratio) {
            return new int[] {Math.max(1, Math.round(height * ratio)), height};
        }
        return new int[] {width, Math.max(1, Math.round(width / ratio))};
    }

    private static float scaleFor(int width, int height, int maxWidth, int maxHeight) {
        float scale = 1f;
        if (maxWidth > 0) {
            scale = Math.min(scale, (float) maxWidth / width);
        }
        if (maxHeight > 0) {
            scale = Math.min(scale, (float) maxHeight / height);
        }
        return scale;
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    private OutputStream openForWriting(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        OutputStream out = getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("Cannot write " + uri);
        }
        return out;
    }
}
