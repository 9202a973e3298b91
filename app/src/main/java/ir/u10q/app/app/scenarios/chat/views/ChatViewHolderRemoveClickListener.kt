/*
 * Shows a confirmation dialog titled for removal, with the user's username, when a chat row's
 * remove control is tapped. Accepting asks the fragment's chatLogic to remove the chat and locks
 * that row's swipe by its id.
 */
package ir.u10q.app.app.scenarios.chat.views

import android.view.View
import com.chauthai.swipereveallayout.ViewBinderHelper
import ir.u10q.app.R
import ir.u10q.app.helpers.OrganizationalDialog
import ir.u10q.app.models.jModels.JDialog
import ir.u10q.app.models.jModels.JUser

/**
 * The user supplies only the username shown, while dialog is both the removal target and the swipe
 * key.
 */
class ChatViewHolderRemoveClickListener(
    private val user: JUser,
    private val holder: ChatViewHolder,
    private val helper: ViewBinderHelper,
    private val dialog: JDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dlg = OrganizationalDialog.newInstance(v!!.context)
        dlg.setAvatarResource(R.drawable.fake_avatar)
        dlg.showAnswers = true
        dlg.title = v.context.getString(R.string.remove_dialog)
        dlg.description = user.username
        // Accept sends the removal request, passes the dialog id to the helper, then dismisses.
        // Decline only dismisses.
        dlg.onAcceptAction = {
            holder.fragment.chatLogic.requestRemoveDialog(dialog)
            helper.lockSwipe(dialog.id)
            dlg.dismiss()
        }
        dlg.onDeclineAction = {
            dlg.dismiss()
        }
        dlg.showDialog()
    }
}
