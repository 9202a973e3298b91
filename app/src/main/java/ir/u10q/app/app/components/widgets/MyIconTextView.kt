/*
 * Text view whose glyphs come from the icon typeface, styled by default through the platform
 * textViewStyle attribute.
 */
package ir.u10q.app.app.components.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ir.u10q.app.constants.MyFonts

/**
 * Every instance gets the icon typeface at construction.
 */
class MyIconTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        // Init runs after the super constructor, so this replaces any XML font.
        setTypeface(MyFonts.getIconTypeface(context), Typeface.NORMAL)
    }
}
