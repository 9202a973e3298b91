/*
 * Works on the ChatMessageActivity passed as t, either animating its topOption panel, leaving the
 * screen, or posting a request through its logic. While topOptionEnabled is true, a kind 0 click
 * opens the panel; otherwise it collapses it. The flag is flipped after each kind 0 click,
 * whichever branch ran, so the next click takes the other branch.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.view.animation.Animation
import android.view.animation.Transformation
import ir.u10q.app.R
import ir.u10q.app.app.scenarios.chat.ChatMessageActivity
import ir.u10q.app.constants.URLs
import ir.u10q.app.extensions.collapse
import ir.u10q.app.services.webservise.WebService

/**
 * kind 0 opens or closes the top option panel, 1 goes back, 2 sends a request; t must be a
 * ChatMessageActivity.
 */
class ChatTopOptionClickListener(val kind: Int, val t: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind){
            0->{
                val activity=t as ChatMessageActivity
                if (activity.topOptionEnabled) {
                    val linearLayout = activity.findViewById<LinearLayout>(R.id.topOption)
                    linearLayout.measure(-1, -2)
                    val targtetHeight = linearLayout.measuredHeight
                    // The height is set to zero and the panel made visible before animating, so it
                    // grows from nothing rather than appearing at full size.
                    linearLayout.layoutParams.height = 0
                    linearLayout.visibility = View.VISIBLE
                    // grows the layout from zero up to its measured height
                    val a: Animation = object : Animation() {
                        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                            // Frames before the last use a fraction of the measured height, so 200
                            // px at time 0.25 gives 50. The final frame switches to WRAP_CONTENT
                            // so the panel can follow later content changes.
                            linearLayout.layoutParams.height =
                                if (interpolatedTime == 1F) ViewGroup.LayoutParams.WRAP_CONTENT
                                else (targtetHeight * interpolatedTime).toInt()
                            linearLayout.requestLayout()
                        }

                        override fun willChangeBounds() = true
                    }
                    // The duration in milliseconds equals the height in density-independent
                    // pixels: 300 px at density 2.0 lasts 150 ms.
                    a.duration = (targtetHeight / linearLayout.context.resources.displayMetrics.density).toInt().toLong()
                    linearLayout.startAnimation(a)
                    linearLayout.startAnimation(a)
                    activity.toggleKeyboard(false)
                } else {
                    activity.findViewById<LinearLayout>(R.id.topOption).collapse()
                }
                activity.topOptionEnabled=!activity.topOptionEnabled
            }
            1->{
                val activity=t as ChatMessageActivity
                activity.onBackPressed()
            }
            2->{
                val activity=t as ChatMessageActivity
                val logic = activity.logic
                // The request body is logic.requestData, and two ChatMessageResponseHandler
                // instances of kinds 0 and 1, sharing the same logic, are passed in the last two
                // positions.
                WebService(logic.activityRef.get()).request<Any>(
                    URLs.dialogRemove,
                    logic.requestData,
                    null,
                    ChatMessageResponseHandler(0, logic),
                    ChatMessageResponseHandler(1, logic)
                )
            }
        }
    }
}
