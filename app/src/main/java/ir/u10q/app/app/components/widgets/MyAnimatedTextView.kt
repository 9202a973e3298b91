/*
 * Extends MyRegularTextView with a one-call fade-in for new text.
 */
package ir.u10q.app.app.components.widgets

import android.content.Context
import android.util.AttributeSet

/**
 * A text view that fades its text in: animateText sets the text at once, transparent, and brings
 * it to full opacity.
 */
class MyAnimatedTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : MyRegularTextView(context, attrs, defStyleAttr) {

    /**
     * The fade's length in milliseconds; a change applies from the next animateText call.
     */
    var animationDuration = 400L

    fun animateText(text: CharSequence) {
        // Stops a fade still running, so a quick second call restarts from transparent instead of
        // racing the first.
        animate().cancel()
        alpha = 0f
        setText(text)
        animate().alpha(1f).setDuration(animationDuration).start()
    }
}
