/*
 * Open text view that applies the light typeface from MyFonts after each constructor's superclass
 * call, replacing any XML typeface; subclasses inherit this.
 */
package ir.u10q.app.app.components.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ir.u10q.app.constants.MyFonts

open class MyLightTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        applyLightTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyLightTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyLightTypeface()
    }

    // called from every constructor
    fun applyLightTypeface() {
        val typeface = MyFonts.getLightTypeface(context)
        // Style NORMAL drops bold or italic; calling this again later restores the light face
        // after other typeface changes.
        setTypeface(typeface, Typeface.NORMAL)
    }

}
