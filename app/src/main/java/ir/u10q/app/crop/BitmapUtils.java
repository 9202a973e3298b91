/*
 * Compresses a Bitmap to JPEG at quality 90 into an in-memory byte array, so the whole encoded
 * picture is held in memory.
 */
package ir.u10q.app.crop;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /** The picture as JPEG bytes, for an upload. */
    public static byte[] toBytes(Context context, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
