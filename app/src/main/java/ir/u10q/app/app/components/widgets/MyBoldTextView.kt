/*
 * TextView that applies the MyFonts extra-bold typeface in every constructor, so instances from
 * layouts and from code look the same.
 */
package ir.u10q.app.app.components.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ir.u10q.app.constants.MyFonts

class MyBoldTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        applyBoldTypeface()
    }

    fun applyBoldTypeface() {
        // NORMAL style avoids adding synthetic bold on top of a face that is already extra-bold.
        setTypeface(MyFonts.getExtraBoldTypeface(context), Typeface.NORMAL)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyBoldTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        applyBoldTypeface()
    }
}
