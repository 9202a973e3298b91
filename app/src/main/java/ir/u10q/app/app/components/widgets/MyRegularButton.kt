/*
 * Button whose three constructors each apply the medium typeface from MyFonts with NORMAL style
 * after the superclass has read XML attributes.
 */
package ir.u10q.app.app.components.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import ir.u10q.app.constants.MyFonts

class MyRegularButton : AppCompatButton {

    constructor(context: Context) : super(context) {
        applyRegularTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyRegularTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyRegularTypeface()
    }

    fun applyRegularTypeface() {
        // This is the same call MyRegularTextView makes in its init, so both show one face.
        val typeface = MyFonts.getMediumTypeface(context)
        setTypeface(typeface, Typeface.NORMAL)
    }

}
