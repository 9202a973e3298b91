package ir.u10q.app.app.components.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ir.u10q.app.constants.MyFonts

/**
 * Only the three-argument constructor exists. Every instance gets the icon typeface at
 * construction.
 */
class MyIconTextView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        setTypeface(MyFonts.getIconTypeface(context), Typeface.NORMAL)
    }
}
