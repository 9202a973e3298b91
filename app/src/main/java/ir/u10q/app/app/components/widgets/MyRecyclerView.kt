/*
 * Recycler view that sets its own padding from system bar heights on construction, driven by two
 * boolean attributes; horizontal padding is always zeroed.
 */
package ir.u10q.app.app.components.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.extensions.navigationBarHeight
import ir.u10q.app.extensions.statusBarHeight
import ir.u10q.app.R

class MyRecyclerView : RecyclerView {

    /**
     * These defaults match the getBoolean fallbacks below: top inset on, bottom off.
     */
    private var applyBottomInset = false
    private var applyTopInset = true

    /**
     * With no attributes the defaults apply, so top padding equals the status bar height and
     * bottom padding is 0.
     */
    constructor(context: Context) : super(context) {
        loadAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadAttributes(attrs)
    }

    /**
     * Replaces all four padding values, so padding given in XML is overwritten; attribute index 0
     * is the bottom flag and 1 the top flag.
     */
    fun loadAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val styledAttributes =
                    context.obtainStyledAttributes(it,
                            R.styleable.MyRecyclerView,
                            0,
                            0)
            applyTopInset =
                    styledAttributes.getBoolean(1,
                            true)
            applyBottomInset =
                    styledAttributes.getBoolean(0,
                            false)
            styledAttributes.recycle()
        }

        val topPadding = if (applyTopInset) {
            context.statusBarHeight()
        } else {
            0
        }
        val bottomPadding = if (applyBottomInset) {
            context.navigationBarHeight()
        } else {
            0
        }
        val leftPadding = 0
        val rightPadding = 0
        setPadding(
                leftPadding,
                topPadding,
                rightPadding,
                bottomPadding
        )
    }
}
