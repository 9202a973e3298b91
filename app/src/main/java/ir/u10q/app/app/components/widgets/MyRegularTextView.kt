/*
 * Text view with the medium typeface that can show one compound drawable, optionally tinted, from
 * XML attributes. Init reads the left, right and tint attributes and picks a path; loadDrawable
 * resolves resources through the ResourceComponent's context, and the apply methods set the tint
 * filter and place the drawable.
 */
package ir.u10q.app.app.components.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import ir.u10q.app.R
import ir.u10q.app.constants.MyFonts
import ir.u10q.app.helpers.ResourceComponent
import ir.u10q.app.helpers.ResourceComponentImpl

open class MyRegularTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), ResourceComponent {

    /**
     * Delegate that supplies the context used both for loading drawables and for resourceContext.
     */
    private val resourceComponent = ResourceComponentImpl(context)
    var leftDrawable: Int = 0
    var rightDrawable: Int = 0
    /**
     * Holds the color read in init; 0 there means no tint was given, since getColor falls back to
     * 0.
     */
    var drawableTint: Int? = null

    init {
        setTypeface(MyFonts.getMediumTypeface(context), Typeface.NORMAL)
        attrs?.let {
            val styledAttributes =
                    context.obtainStyledAttributes(it,
                            R.styleable.MyRegularTextView,
                            0,
                            0)
            leftDrawable =
                    styledAttributes.getResourceId(0,
                            0)
            rightDrawable =
                    styledAttributes.getResourceId(1,
                            0)
            drawableTint =
                    styledAttributes.getColor(2,
                            0)
            // Nonzero tint: only one drawable is shown, the right one winning if both are set,
            // with the tint applied. Example: left and right set with a red tint gives only a red
            // right drawable. Tint 0 goes to the else branch, which sets both resource ids
            // untinted.
            if (drawableTint == null || drawableTint != 0) {
                if (rightDrawable != 0) {
                    // The !! throws if the resource cannot be loaded.
                    applyRightDrawable(drawableTint, loadDrawable(rightDrawable)!!)
                } else if (leftDrawable != 0) {
                    applyLeftDrawable(drawableTint, loadDrawable(leftDrawable)!!)
                }
            } else {
                setCompoundDrawablesWithIntrinsicBounds(
                        leftDrawable,
                        0,
                        rightDrawable,
                        0
                )
            }
            styledAttributes.recycle()
        }
    }

    open fun loadDrawable(@DrawableRes res: Int): Drawable? {
        return ContextCompat.getDrawable(resourceComponent.resourceContext(), res)
    }

    fun applyRightDrawable(@ColorInt tint: Int?, drawable: Drawable) {
        tint?.let {
            drawable.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_ATOP)
        }
        // Clears top, bottom and left drawables, so only this one remains.
        setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                drawable,
                null
        )
    }

    fun applyLeftDrawable(@ColorInt tint: Int?, drawable: Drawable) {
        tint?.let {
            drawable.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_ATOP)
        }
        setCompoundDrawablesWithIntrinsicBounds(
                drawable,
                null,
                null,
                null
        )
    }

    override fun resourceContext(): Context {
        return resourceComponent.context
    }

}
