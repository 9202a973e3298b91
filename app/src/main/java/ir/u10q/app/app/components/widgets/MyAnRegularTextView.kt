/*
 * A text view that always shows the app's regular face, which is set through MyFonts whichever way
 * the view is created.
 */
package ir.u10q.app.app.components.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ir.u10q.app.constants.MyFonts

class MyAnRegularTextView : AppCompatTextView {

    /**
     * Every constructor applies the face, so views made in code and views inflated from layouts,
     * with or without a default style, all get it.
     */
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
     * The regular face of the app, like MyRegularTextView and MyRegularButton: the medium asset.
     */
    fun applyRegularTypeface() {
        val typeface = MyFonts.getMediumTypeface(context)
        setTypeface(typeface, Typeface.NORMAL)
    }

}
