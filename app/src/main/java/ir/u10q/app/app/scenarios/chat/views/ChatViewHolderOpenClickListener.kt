/*
 * Opens the message screen for a chat row and refreshes the unread badge. The row's container is
 * disabled on tap and re-enabled after a delay, so a quick second tap cannot launch the screen
 * twice. The dialog's news count is taken from the user's total before the badge updates.
 */
package ir.u10q.app.app.scenarios.chat.views

import android.view.View
import android.widget.RelativeLayout
import ir.u10q.app.R
import ir.u10q.app.app.scenarios.chat.ChatMessageActivity
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.helpers.GeneralFunctions
import ir.u10q.app.models.jModels.JDialog

class ChatViewHolderOpenClickListener(
    private val holder: ChatViewHolder,
    private val dialog: JDialog
) : View.OnClickListener {
    override fun onClick(mainContainer: View?) {
        holder.itemView.findViewById<RelativeLayout>(R.id.mainContainer).isEnabled = false

        val activity = holder.fragment.activity as MainActivity
        activity.launchActivity(
            ChatMessageActivity::class.java,
            extras = hashMapOf("di" to dialog.id),
            fragment = holder.fragment,
            requestCode = 8080
        )

        // Example: a total of 7 and dialog news of 3 gives 4, which is stored. A negative result,
        // such as 2 minus 5, leaves the total unchanged.
        val newsDialog = holder.fragment.globals.currentUser?.newsDialog!!.minus(dialog.news)
        if (newsDialog >= 0) holder.fragment.globals.currentUser?.newsDialog = newsDialog
        (holder.fragment.activity as MainActivity).updateBadge(holder.fragment.globals.currentUser?.newsDialog!!)

        GeneralFunctions.runWithDelay(1f) {
            holder.itemView.findViewById<RelativeLayout>(R.id.mainContainer).isEnabled = true
        }
    }
}
