/*
 * Vertical LinearLayout whose init runs after the superclass constructor, so it overrides any
 * orientation set in XML.
 */
package ir.u10q.app.app.components.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * JvmOverloads emits the two-argument constructor that XML inflation calls.
 */
class AnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        // Children stack top to bottom.
        orientation = VERTICAL
    }
}
