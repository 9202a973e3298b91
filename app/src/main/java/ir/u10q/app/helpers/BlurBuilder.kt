package ir.u10q.app.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.math.roundToInt

/**
 * This is a Glide target that blurs the loaded image before showing it; load it with asBitmap().
 */
class BlurBuilder(val context: Context, val imageView: ImageView) : CustomTarget<Bitmap>() {

    private val downsampleScale = 0.40f
    private val blurRadius = 15f



    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        setBlurredBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    private fun setBlurredBitmap(bitmap: Bitmap) {
        val result = blurBitmap(bitmap)
        imageView.setImageBitmap(result)
    }

    private fun blurBitmap(bitmap: Bitmap): Bitmap {
        var result = bitmap
        // Below API 17 the original bitmap is shown unblurred.
        if (Build.VERSION.SDK_INT >= 17) {
            // Before layout the width is 0, and scaling to zero size would fail, so the unblurred
            // bitmap is shown.
            if(imageView.width == 0)
                return bitmap
            // A 500x300 view gives a 200x120 bitmap. Blurring fewer pixels is cheaper, and
            // upscaling on display softens it further.
            // At least 1 px each, as createScaledBitmap throws on a zero size.
            val width = (imageView.width * downsampleScale).roundToInt().coerceAtLeast(1)
            val height = (imageView.height * downsampleScale).roundToInt().coerceAtLeast(1)


            val small = Bitmap.createScaledBitmap(bitmap, width, height, false)
            // A separate bitmap receives the blur, so the output never overwrites its own input.
            result = Bitmap.createBitmap(small)

            val renderScript = RenderScript.create(context)
            val blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
            val input = Allocation.createFromBitmap(renderScript, small)
            val output = Allocation.createFromBitmap(renderScript, result)

            // ScriptIntrinsicBlur accepts radii above 0 and up to 25.
            blur.setRadius(blurRadius)
            blur.setInput(input)
            blur.forEach(output)

            output.copyTo(result)
        }

        return result
    }
}
