/*
 * Handles a tap on a chat row's block action by opening a confirmation dialog for the row's user.
 * Accepting shows the activity's loading view, asks chatLogic to block the user and locks the
 * row's swipe. Declining only closes the dialog.
 */
package ir.u10q.app.app.scenarios.chat.views

import android.view.View
import com.chauthai.swipereveallayout.ViewBinderHelper
import ir.u10q.app.R
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.helpers.OrganizationalDialog
import ir.u10q.app.models.jModels.JDialog
import ir.u10q.app.models.jModels.JUser

class ChatViewHolderBlockClickListener(
    private val user: JUser,
    private val holder: ChatViewHolder,
    private val helper: ViewBinderHelper,
    private val dialog: JDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dlg = OrganizationalDialog.newInstance(v!!.context)
        dlg.setAvatarResource(R.drawable.fake_avatar)
        dlg.showAnswers = true
        dlg.title = v.context.getString(R.string.block_user)
        dlg.description = user.username
        dlg.onAcceptAction = {
            val motherActivity = holder.fragment.activity as MainActivity
            val loadingView = motherActivity.findViewById<View>(R.id.lv)
            if (loadingView.visibility != View.VISIBLE) loadingView.visibility = View.VISIBLE

            holder.fragment.chatLogic.requestBlockUnblockUser(user.id.toString(), true)
            helper.lockSwipe(dialog.id)
            dlg.dismiss()
        }
        dlg.onDeclineAction = {
            dlg.dismiss()
        }
        dlg.showDialog()
    }
}
