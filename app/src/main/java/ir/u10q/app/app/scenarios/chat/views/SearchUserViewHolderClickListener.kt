/*
 * Turns a tap on a search result into an OrganizationalDialog whose buttons depend on the user's
 * friendship status. A received request offers accept and decline, which ask chatLogic to accept
 * or reject it. No friendship, or any status not matched, offers a primary action that finds or
 * creates a chat dialog. A sent request shows a dialog with no action set. Each branch returns
 * after showing, so one dialog appears per tap.
 */
package ir.u10q.app.app.scenarios.chat.views

import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import ir.u10q.app.R
import ir.u10q.app.extensions.withBaseUrl
import ir.u10q.app.helpers.OrganizationalDialog
import ir.u10q.app.models.jModels.JUser
import ir.u10q.app.models.jModels.types.FriendStatus

class SearchUserViewHolderClickListener(
    private val holder: SearchUserViewHolder,
    private val user: JUser
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = OrganizationalDialog.newInstance(holder.itemView.context)
        dialog.setCancelable(true)
        dialog.showAnswers = false

        // Without an avatar path the whole user is handed to the dialog. Otherwise the relative
        // path is resolved against the base URL.
        if (user.avatar == null) dialog.user = user
        else dialog.avatarUri = Uri.parse(user.avatar!!.withBaseUrl())
        dialog.description = user.username

        if (user.getFriendshipType() == FriendStatus.RecievedFrindRequest) {
            dialog.showAnswers = true
            dialog.onAcceptAction = {
                holder.fragment.chatLogic.requestAcceptFriendship(user.id!!)
                dialog.dismiss()
            }
            dialog.onDeclineAction = {
                holder.fragment.chatLogic.requestRejectFriendship(user.id!!)
                dialog.dismiss()
            }
            dialog.showDialog()
            return
        }

        if (user.getFriendshipType() == FriendStatus.NoFriend) {
            dialog.title = holder.fragment.getString(R.string.open_chat)
            dialog.tintColor = ContextCompat.getColor(holder.fragment.context!!, R.color.colorGreen)
            dialog.actionText = holder.fragment.getString(R.string.check)
            dialog.onPrimaryAction = {
                holder.fragment.chatLogic.requestFindOrCreateDialog(user.id!!)
                dialog.dismiss()
            }
            dialog.showDialog()
            return
        }

        if (user.getFriendshipType() == FriendStatus.SendFrindRequest) {
            dialog.title = holder.fragment.getString(R.string.open_dialog)
            dialog.actionText = holder.fragment.getString(R.string.info)
            dialog.showDialog()
            return
        }

        // Reached for any status not matched above; unlike the NoFriend branch it keeps the
        // default tint.
        dialog.title = holder.fragment.getString(R.string.open_chat)
        dialog.actionText = holder.fragment.getString(R.string.open_dialog)
        dialog.onPrimaryAction = {
            holder.fragment.chatLogic.requestFindOrCreateDialog(user.id!!)
            dialog.dismiss()
        }
        dialog.showDialog()
    }
}
