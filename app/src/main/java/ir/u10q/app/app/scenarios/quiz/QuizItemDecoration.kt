/*
 * A RecyclerView item decoration that inflates and measures a header view the first time it is
 * drawn over, then pushes every odd-position row after the first down by that header's height. The
 * two overrides share stickyHeader: onDrawOver creates it, and getItemOffsets reads it. Until the
 * first draw pass has run, no row gets an offset.
 */
package ir.u10q.app.app.scenarios.quiz

import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.R

class QuizItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Null until the first onDrawOver call; once set, it is reused and never inflated again.
     */
    var stickyHeader: View? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        if (pos == RecyclerView.NO_POSITION || pos == 0) return
        // push rows at odd positions down by the header's height
        if (stickyHeader != null && pos % 2 != 0) {
            // For example, with a header measured at 48 px, rows 1, 3 and 5 get a top offset of
            // 48, while rows 2 and 4 get none.
            outRect.top = stickyHeader!!.height
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (stickyHeader == null) {
            // inflate the header once and measure it against the parent's width
            val view = LayoutInflater.from(parent.context).inflate(R.layout.card_item_bar, parent, false)
            stickyHeader = view
            // getChildMeasureSpec below reads layoutParams.width and layoutParams.height, so the
            // params must not be null.
            if (view.layoutParams == null) view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val rw = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            // With UNSPECIFIED height, the header can be as tall as its content needs.
            val rh = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
            // Padding is subtracted first, so WRAP_CONTENT gives an AT_MOST spec of the parent
            // width minus horizontal padding.
            val cw = ViewGroup.getChildMeasureSpec(rw, parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
            val ch = ViewGroup.getChildMeasureSpec(rh, parent.paddingTop + parent.paddingBottom, view.layoutParams.height)
            view.measure(cw, ch)
            // Laying out at the origin makes height equal measuredHeight, which getItemOffsets
            // uses.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
    }
}
