/*
 * Binds a title row's text, colour and horizontal position, with the position fixed by the
 * alignDirect given at construction.
 */
package ir.u10q.app.app.components

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyRegularTextView

class TitleViewHolder(
    val rootView: View,
    val alignDirect: AlignDirect = AlignDirect.CENTER
) : RecyclerView.ViewHolder(rootView) {

    enum class AlignDirect {
        LEFT, CENTER, RIGHT
    }

    fun bindTitle(title: String, color: Int = Color.BLACK) {

        rootView.findViewById<MyRegularTextView>(R.id.tvTitle).text = title
        rootView.findViewById<MyRegularTextView>(R.id.tvTitle).setTextColor(color)
        rootView.findViewById<MyRegularTextView>(R.id.tvTitle).run {
            // The bias places the text between its left and right constraints: 0.1 puts it near
            // the left, 0.5 centres it and 0.9 puts it near the right. It only works when both
            // sides are constrained. The layout params must be ConstraintLayout.LayoutParams, or
            // the cast throws.
            when (alignDirect) {
                AlignDirect.LEFT -> {
                    (layoutParams as ConstraintLayout.LayoutParams).horizontalBias = 0.1f
                }

                AlignDirect.CENTER -> {
                    (layoutParams as ConstraintLayout.LayoutParams).horizontalBias = 0.5f

                }

                AlignDirect.RIGHT -> {
                    (layoutParams as ConstraintLayout.LayoutParams).horizontalBias = 0.9f
                }
            }
        }
    }
}
