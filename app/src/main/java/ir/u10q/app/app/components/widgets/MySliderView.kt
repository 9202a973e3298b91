/*
 * A LoopingViewPager whose page-change scroll speed can be scaled. Both constructors use
 * reflection to build a ScrollerCustomDuration with ViewPager's own static interpolator. They
 * store it in ViewPager's private scroller field and also keep it in `scroller` so its factor can
 * be changed later.
 */
package ir.u10q.app.app.components.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator

import androidx.viewpager.widget.ViewPager

import com.asksira.loopingviewpager.LoopingViewPager
import com.github.paolorotolo.appintro.ScrollerCustomDuration

class MySliderView : LoopingViewPager {

    internal var scroller: ScrollerCustomDuration? = null

    constructor(context: Context) : super(context) {
        initScroller()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initScroller()
    }

    // Swaps ViewPager's private scroller for one whose scroll duration can be scaled
    private fun initScroller() {
        // Any reflection failure is caught and ignored, which leaves `scroller` null and the
        // default scrolling in place.
        try {
            val viewpager = ViewPager::class.java
            val scroller = viewpager.getDeclaredField("mScroller")
            scroller.isAccessible = true
            val scrollerInterpolator = viewpager.getDeclaredField("sInterpolator")
            scrollerInterpolator.isAccessible = true
            this.scroller = ScrollerCustomDuration(
                context,
                scrollerInterpolator.get(null) as Interpolator
            )
            scroller.set(this, this.scroller)
        } catch (e: Exception) {
        }
    }

    fun setScrollDurationFactor(scrollFactor: Double) {
        // This needs initScroller to have succeeded; with a null scroller the !! throws.
        scroller!!.setScrollDurationFactor(scrollFactor)
    }
}
