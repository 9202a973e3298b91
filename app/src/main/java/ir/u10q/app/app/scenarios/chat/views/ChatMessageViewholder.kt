/*
 * Holds the avatar, text and time views of one chat message row and fills them from a JMessage. It
 * decides whose avatar to show by comparing the sender with the other user.
 */
package ir.u10q.app.app.scenarios.chat.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyAvatarView
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.extensions.toDate
import ir.u10q.app.extensions.twoDigits
import ir.u10q.app.helpers.PersianDate
import ir.u10q.app.models.jModels.JMessage
import ir.u10q.app.models.jModels.JUser

class ChatMessageViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var avatar : MyAvatarView
    var messageText : MyRegularTextView
    var dateText : MyRegularTextView

    init {

        avatar = itemView.findViewById(R.id.ivAvatar)
        messageText = itemView.findViewById(R.id.tvMessage)
        dateText = itemView.findViewById(R.id.tvDate)

    }

    /**
     * When the sender matches other.id, the avatar uses the message's embedded user if it carries
     * a username, and otherwise the full other user. Any other sender, including a missing one,
     * shows me.
     */
    fun bindMessage(message: JMessage, me: JUser, other: JUser) {

        if (message.from?.id == other.id && message.from?.username != null)
            avatar.set(message.from!!)
        else if (message.from?.id == other.id && message.from?.username == null)
            avatar.set(other)
        else
            avatar.set(me)

        messageText.setText(message.text)

        val date = PersianDate(message.createdAt?.toDate())

        // Shows only the hour and minute of the message's Persian date, each passed through
        // twoDigits.
        dateText.setText("${date.hour().twoDigits()}:${date.minute().twoDigits()}")


    }

}
