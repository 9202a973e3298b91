/*
 * Small animation helpers, each acting on one view or guideline. animateGuideline moves a
 * ConstraintLayout guideline's percent from its current value, translateY slides a view vertically
 * between two pixel offsets, and animateView plays an animator resource after setting the view's
 * vertical pivot. Each call starts its animation at once and keeps no state between calls.
 */
package ir.u10q.app.helpers

import android.animation.AnimatorInflater
import android.animation.ValueAnimator
import android.view.View
import androidx.annotation.AnimatorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

object MyCompat {

    /**
     * Moves a percent guideline of the layout to the given percent.
     */
    fun animateGuideline(layout: ConstraintLayout, guidelineId: Int, percent: Float, duration: Long) {
        val guideline = layout.findViewById<Guideline>(guidelineId)
        // The cast needs the guideline to sit directly in a ConstraintLayout; the start value is
        // its current guidePercent, so a second call continues from wherever the guideline stands.
        val params = guideline.layoutParams as ConstraintLayout.LayoutParams
        ValueAnimator.ofFloat(params.guidePercent, percent).apply {
            this.duration = duration
            addUpdateListener { guideline.setGuidelinePercent(it.animatedValue as Float) }
            start()
        }
    }

    fun translateY(view: View, from: Int, to: Int, duration: Long) {
        // Setting the start offset first makes the slide always begin at from, even when the view
        // was elsewhere.
        view.translationY = from.toFloat()
        view.animate().translationY(to.toFloat()).setDuration(duration).start()
    }

    /**
     * Plays the animator on the view, pivoting at the given ratio of its height.
     */
    fun animateView(view: View, @AnimatorRes animator: Int, ratio: Float, duration: Int) {
        // The pivot uses the measured height: height 200 with ratio 0.5 gives pivot 100; before
        // layout the height is 0, so the pivot is the top.
        view.pivotY = view.height * ratio
        AnimatorInflater.loadAnimator(view.context, animator).apply {
            setTarget(view)
            this.duration = duration.toLong()
            start()
        }
    }
}
