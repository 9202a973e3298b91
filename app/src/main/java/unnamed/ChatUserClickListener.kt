/*
 * Sends a block or unblock request for the given user through the chat screen's logic, after
 * making the activity's lv view visible.
 */
package unnamed

import android.view.View
import ir.u10q.app.R
import ir.u10q.app.app.scenarios.chat.ChatMessageActivity
import ir.u10q.app.models.jModels.JUser

/**
 * kind 0 always passes false; kind 1 passes false while logic.isBlocked and true otherwise. user
 * must be a JUser.
 */
class ChatUserClickListener(val kind: Int, val t: Any?, val user: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind){
            0->{
                t as ChatMessageActivity
                user as JUser
                val lv = t.findViewById<View>(R.id.lv)
                if (lv.visibility != View.VISIBLE) lv.visibility = View.VISIBLE
                // This path ignores isBlocked; user.id!! throws if the id is null.
                t.logic.requestBlockUnblockUser(user.id!!,false)
            }
            1->{
                t as ChatMessageActivity
                user as JUser
                val lv = t.findViewById<View>(R.id.lv)
                if (lv.visibility != View.VISIBLE) lv.visibility = View.VISIBLE
                // The flag passed is the negation of logic.isBlocked: a blocked user gets false
                // and an unblocked one gets true.
                if (t.logic.isBlocked)
                    t.logic.requestBlockUnblockUser(user.id!!,false)
                else
                    t.logic.requestBlockUnblockUser(user.id!!,true)
            }
        }
    }
}
