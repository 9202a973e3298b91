/*
 * Clips the drawn image to a rounded rectangle, rebuilt on every draw from the radius and corner
 * flags that setRadius stores.
 */
package ir.u10q.app.app.components.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image clipped to rounded corners; the top and bottom pairs of corners can be rounded apart.
 */
class MyRoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var radius = 0f
    private var roundTop = true
    private var roundBottom = true
    private val path = Path()

    /**
     * The radius is taken as pixels; a radius of 0 turns clipping off. invalidate makes the next
     * draw use the new shape.
     */
    fun setRadius(radius: Int, roundTop: Boolean, roundBottom: Boolean) {
        this.radius = radius.toFloat()
        this.roundTop = roundTop
        this.roundBottom = roundBottom
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (radius > 0) {
            val top = if (roundTop) radius else 0f
            val bottom = if (roundBottom) radius else 0f
            path.reset()
            // addRoundRect takes x and y radii for top-left, top-right, bottom-right and
            // bottom-left, in that order. The first four values therefore round the top corners
            // and the last four the bottom ones. A radius of 12 with roundBottom false gives 12 on
            // top and square bottom corners.
            path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()),
                floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom), Path.Direction.CW)
            canvas.clipPath(path)
        }
        super.onDraw(canvas)
    }
}
