/*
 * Turns a click on a chat dialog row into a request through the holder fragment's chatLogic for
 * the dialog's second user. For accept and reject, the activity's lv view is made visible, the
 * request is sent, and then the stored notification for that user is looked up and cancelled.
 * Block sends only its request, and any other kind does nothing.
 */
package unnamed

import android.view.View
import ir.u10q.app.R
import ir.u10q.app.app.scenarios.chat.views.ChatViewHolder
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.helpers.NotificationHelper
import ir.u10q.app.models.jModels.JDialog

/**
 * kind 0 accepts, 1 rejects, 2 blocks; t must be a ChatViewHolder and dialog a JDialog.
 */
class ChatDialogClickListener(val kind: Int, val t: Any?, val dialog: Any?) : View.OnClickListener {
    /**
     * The casts throw ClassCastException if t or dialog has another type, and secondUser?.id!!
     * throws if the second user or its id is null.
     */
    override fun onClick(v: View?) {
        when(kind){
            0->{
                t as ChatViewHolder
                dialog as JDialog
                val mainActivity = t.fragment.activity as MainActivity
                val lv = mainActivity.findViewById<View>(R.id.lv)
                if (lv.visibility != View.VISIBLE) lv.visibility = View.VISIBLE
                t.fragment.chatLogic.requestAcceptFriendship(dialog.secondUser?.id!!)
                // Keeps only entries whose key equals the second user's id and then reads that id
                // back, so cancelNotification gets the stored value, or null when nothing matches.
                val notificationData=NotificationHelper.getNotificationIds()
                val notificationDataFiltered= mutableMapOf<String, Int>()
                for (item in notificationData)
                    if (item.key== dialog.secondUser?.id) notificationDataFiltered[item.key]=item.value
                NotificationHelper.cancelNotification(t.fragment.context!!,notificationDataFiltered["${dialog.secondUser?.id}"])
            }
            1->{
                t as ChatViewHolder
                dialog as JDialog
                val mainActivity = t.fragment.activity as MainActivity
                val lv = mainActivity.findViewById<View>(R.id.lv)
                if (lv.visibility != View.VISIBLE) lv.visibility = View.VISIBLE
                t.fragment.chatLogic.requestRejectFriendship(dialog.secondUser?.id!!)
                val notificationData=NotificationHelper.getNotificationIds()
                val notificationDataFiltered= mutableMapOf<String, Int>()
                for (item in notificationData)
                    if (item.key== dialog.secondUser?.id) notificationDataFiltered[item.key]=item.value
                NotificationHelper.cancelNotification(t.fragment.context!!,notificationDataFiltered["${dialog.secondUser?.id}"])
            }
            2->{
                t as ChatViewHolder
                dialog as JDialog
                // Unlike kinds 0 and 1, this path neither shows lv nor cancels a notification.
                t.fragment.chatLogic.requestBlockUnblockUser(dialog.secondUser?.id!!,false)
            }
        }

    }
}
