/*
 * Edit text that, after each constructor's superclass call, sets the light typeface and a fixed
 * hint color, overriding any typeface and hint color given in XML.
 */
package ir.u10q.app.app.components.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import ir.u10q.app.constants.MyFonts

class MyLightEditText : AppCompatEditText {

    constructor(context: Context) : super(context) {
        applyLightTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyLightTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyLightTypeface()
    }

    @SuppressLint("RestrictedApi")
    fun applyLightTypeface() {
        val typeface = MyFonts.getLightTypeface(context)
        setTypeface(typeface, Typeface.NORMAL)
        // Only the hint color is set here; the text color still comes from XML or the style.
        setHintTextColor(ContextCompat.getColor(context, 2131034166))
    }

}
