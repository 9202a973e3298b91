package ir.u10q.app.app.components.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import ir.u10q.app.R
import ir.u10q.app.extensions.dp
import ir.u10q.app.extensions.statusBarHeight

open class MyNavigationBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Applies the status bar inset to the view layoutParams and padding
     * so it will be sticked under status bar
     */
    companion object {
        /**
         * Sets height to the recorded height plus the status bar height and uses that amount as top
         * padding, zeroing other padding. Example: 56 recorded and 24 gives height 80. If nothing
         * was recorded yet, height is just 24.
         */
        fun applyStatusBarPadding(bar: MyNavigationBar) {
            val context = bar.context
            val statusBarHeight = context.statusBarHeight()
            val totalHeight = bar.recordedHeight + statusBarHeight
            val lp = bar.layoutParams
            lp.height = totalHeight
            bar.requestLayout()
            bar.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    var useDefaultBackground = true
    private var recordedHeight = 0

    init {
        ViewCompat.setElevation(this, 4.dp(context).toFloat())
        attrs?.let {
            val styledAttributes =
                    context.obtainStyledAttributes(it,
                            R.styleable.MyNavigationBar,
                            0,
                            0)
            useDefaultBackground =
                    styledAttributes.getBoolean(0,
                            true)
            styledAttributes.recycle()
        }
        if (useDefaultBackground)
            setBackgroundResource(2131165296)
        else setBackgroundColor(
                Color.WHITE
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Records only the first nonzero measured height, and posts once; post moves the
        // layoutParams change out of the measure pass.
        if (recordedHeight == 0 && getMeasuredHeight() > 0) {
            recordedHeight = getMeasuredHeight()
            post {
                applyStatusBarPadding(this)
            }
        }
    }
}
