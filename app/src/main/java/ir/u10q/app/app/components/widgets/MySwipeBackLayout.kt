/*
 * A FrameLayout that lets ViewDragHelper move its first child sideways, keeps that child's offset
 * across relayouts and reports progress to an optional listener. Touches go to the helper only
 * while a child exists and no finish is under way. computeScroll drives the helper's settle
 * animation, and when the child comes to rest after a release past the threshold, the hosting
 * activity finishes.
 */
package ir.u10q.app.app.components.widgets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * Holds one content view that can be dragged in from the drag edge. Released past a quarter of
 * the width, or flung that way, it slides out and the activity finishes; otherwise it slides back.
 */
class MySwipeBackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class DragEdge {
        LEFT
    }

    interface SwipeBackListener {
        /**
         * scrollPercent is the offset over the finish distance, edgePercent the offset over the
         * width; both run from 0 to 1.
         */
        fun onSwipeScroll(scrollPercent: Float, edgePercent: Float)
    }

    private var dragEdge = DragEdge.LEFT
    private var swipeBackListener: SwipeBackListener? = null
    /**
     * The helper is declared before init, so it exists when init calls setDragEdge. The callback
     * is an inner class that reads this layout's width and fields.
     */
    private val dragHelper = ViewDragHelper.create(this, 1f, DragCallback())
    private var offset = 0
    /**
     * Set on release once the content is heading out; from then on, touches bypass the helper.
     */
    private var finishing = false

    init {
        setDragEdge(dragEdge)
    }

    fun setDragEdge(edge: DragEdge) {
        dragEdge = edge
        dragHelper.setEdgeTrackingEnabled(
            when (edge) {
                DragEdge.LEFT -> ViewDragHelper.EDGE_LEFT
            }
        )
    }

    fun setOnSwipeBackListener(listener: SwipeBackListener?) {
        swipeBackListener = listener
    }

    private fun content(): View? = if (childCount > 0) getChildAt(0) else null

    private fun finishAnchor() = width / 4f

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // super lays the child back at its normal place. With offset 120 and the child's left at
        // 0, the child is then shifted 120 pixels right.
        super.onLayout(changed, left, top, right, bottom)
        // A relayout during a drag keeps the content where the drag left it.
        content()?.let { it.offsetLeftAndRight(offset - it.left) }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (finishing || content() == null) return super.onInterceptTouchEvent(ev)
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (finishing || content() == null) return super.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }

    private inner class DragCallback : ViewDragHelper.Callback() {
        // Only a drag that starts at the edge captures the content.
        override fun tryCaptureView(child: View, pointerId: Int) = false

        override fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {
            // The content is captured explicitly here, because tryCaptureView refuses every touch.
            content()?.let { dragHelper.captureChildView(it, pointerId) }
        }

        override fun getViewHorizontalDragRange(child: View) = width

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            left.coerceIn(0, width)

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int) = 0

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            offset = left
            // Guards the divisions below against a zero width before the first layout. At a width
            // of 1080, left 135 gives 0.5 and 0.125, and left 540 gives 1 (capped) and 0.5.
            if (width > 0)
                swipeBackListener?.onSwipeScroll(
                    (left / finishAnchor()).coerceAtMost(1f),
                    left.toFloat() / width
                )
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Either test alone finishes. At a width of 1080 the anchor is 270, so a release at
            // 300 finishes, while a release at 200 finishes only when flung faster than ten times
            // the helper's minimum velocity.
            finishing = releasedChild.left > finishAnchor() || xvel > dragHelper.minVelocity * 10
            dragHelper.settleCapturedViewAt(if (finishing) width else 0, 0)
            ViewCompat.postInvalidateOnAnimation(this@MySwipeBackLayout)
        }

        override fun onViewDragStateChanged(state: Int) {
            // This fires after the slide-out settles; a context that is not an Activity is left as
            // it is.
            if (state == ViewDragHelper.STATE_IDLE && finishing) (context as? Activity)?.finish()
        }
    }
}
