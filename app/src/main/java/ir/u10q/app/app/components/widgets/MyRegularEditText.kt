/*
 * Edit text that, whichever of its three constructors is used, ends construction by setting the
 * medium typeface and a fixed hint colour. Each constructor passes its arguments to
 * AppCompatEditText unchanged, then calls applyRegularTypeface.
 */
package ir.u10q.app.app.components.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import ir.u10q.app.constants.MyFonts

class MyRegularEditText : AppCompatEditText {

    constructor(context: Context) : super(context) {
        applyRegularTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyRegularTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyRegularTypeface()
    }

    /**
     * Runs after super, so the medium face and this fixed hint colour override any typeface or
     * textColorHint set in XML.
     */
    @SuppressLint("RestrictedApi")
    fun applyRegularTypeface() {
        val typeface = MyFonts.getMediumTypeface(context)
        setTypeface(typeface, Typeface.NORMAL)
        // ContextCompat resolves the colour against the context's theme on newer API levels and
        // falls back to plain resources on older ones.
        setHintTextColor(ContextCompat.getColor(context, 2131034166))
    }

}
