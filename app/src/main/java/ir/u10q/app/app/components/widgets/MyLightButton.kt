/*
 * Button whose three constructors each set the light typeface from MyFonts after the superclass
 * has applied XML attributes, so any typeface set in XML is replaced.
 */
package ir.u10q.app.app.components.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import ir.u10q.app.constants.MyFonts

class MyLightButton : AppCompatButton {

    constructor(context: Context) : super(context) {
        applyLightTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyLightTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyLightTypeface()
    }

    fun applyLightTypeface() {
        val typeface = MyFonts.getLightTypeface(context)
        // Style is always NORMAL, so bold or italic set in XML is dropped.
        setTypeface(typeface, Typeface.NORMAL)
    }

}
