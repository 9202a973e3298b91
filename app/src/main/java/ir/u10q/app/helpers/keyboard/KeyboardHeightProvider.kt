/*
 * Measures the soft keyboard by showing a zero-width, full-height popup over the activity. Because
 * the popup resizes with input, each global layout of its view recomputes the keyboard height as
 * the screen height minus the bottom of the visible frame, and the observer hears only changes.
 * start must run once the activity's content view has a window token; until then nothing is shown
 * or measured.
 */
package ir.u10q.app.helpers.keyboard

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * An invisible full-height popup that resizes with the soft keyboard; the part of the screen it
 * loses is the keyboard's height.
 */
class KeyboardHeightProvider(private val activity: Activity?) : PopupWindow(activity) {

    var observer: KeyboardHeightObserver? = null

    private val popupView = View(activity)
    private var keyboardHeight = 0

    init {
        contentView = popupView
        // Adjust-resize makes the popup shrink when the keyboard opens, and that shrinking is what
        // the measurement reads.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        // Zero width and a transparent background keep the popup from covering or hiding the
        // activity's content.
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        popupView.viewTreeObserver.addOnGlobalLayoutListener { measureKeyboard() }
    }

    fun start() {
        val parent = activity?.findViewById<View>(android.R.id.content) ?: return
        // Showing before the content is attached fails, so without a token this returns, and it
        // must be called again later.
        if (!isShowing && parent.windowToken != null) showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
    }

    private fun measureKeyboard() {
        val screen = Point()
        // Nothing is measured while the activity, its window manager or its display is missing.
        activity?.windowManager?.defaultDisplay?.getSize(screen) ?: return
        val visible = Rect()
        popupView.getWindowVisibleDisplayFrame(visible)
        // A screen height of 1920 and a visible bottom of 1100 give 820; a visible bottom below
        // the screen's edge is clamped to 0.
        val height = maxOf(0, screen.y - visible.bottom)
        // Only a change is reported, so repeated layouts while the keyboard stays put are silent.
        if (height != keyboardHeight) {
            keyboardHeight = height
            observer?.onKeyboardHeightChanged(height, activity.resources.configuration.orientation)
        }
    }
}
