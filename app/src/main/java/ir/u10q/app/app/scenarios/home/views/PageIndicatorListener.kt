/*
 * Keeps the home slider's auto-scroll and its page indicator in step with the looping pager. Each
 * callback looks up the views on the holder's itemView again and swallows any exception, so a
 * missing view leaves the slider as it was.
 */
package ir.u10q.app.app.scenarios.home.views

import com.asksira.loopingviewpager.LoopingViewPager
import com.rd.PageIndicatorView
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MySliderView

class PageIndicatorListener(private val holder: HomeSliderViewHolder) : LoopingViewPager.IndicatorPageChangeListener {

    /**
     * An offset of 0.4 mid-swipe pauses auto-scroll at duration factor 1.0. Only an offset of
     * exactly 1f resumes it, with the slower factor 8.0.
     */
    override fun onIndicatorProgress(position: Int, positionOffset: Float) {
        try {
            if (positionOffset != 1f) {
                holder.itemView.findViewById<MySliderView>(R.id.vp_slider).pauseAutoScroll()
                holder.itemView.findViewById<MySliderView>(R.id.vp_slider).setScrollDurationFactor(1.0)
            } else {
                holder.itemView.findViewById<MySliderView>(R.id.vp_slider).resumeAutoScroll()
                holder.itemView.findViewById<MySliderView>(R.id.vp_slider).setScrollDurationFactor(8.0)
            }
        } catch (ignored: Exception) { }
    }

    override fun onIndicatorPageChange(position: Int) {
        try {
            // The pager position is used directly as the indicator selection.
            holder.itemView.findViewById<PageIndicatorView>(R.id.pageIndicatorView).selection = position
        } catch (ignored: Exception) { }
    }
}
