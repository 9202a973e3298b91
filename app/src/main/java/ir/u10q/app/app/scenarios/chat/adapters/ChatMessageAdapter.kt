/*
 * Shows a conversation as a RecyclerView list in which an item with a null id is a day header and
 * any other item is a message. A message from currentUser is drawn with one layout, and a message
 * from anyone else with another. The adapter keeps the list it was given rather than a copy, so
 * setMessages, prependItems and messagesSnapshot all work on that same list. prependItems inserts
 * older pages at the top.
 */
package ir.u10q.app.app.scenarios.chat.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ir.u10q.app.R
import ir.u10q.app.app.scenarios.chat.views.ChatMessageViewholder
import ir.u10q.app.app.scenarios.chat.views.DateViewHolder
import ir.u10q.app.models.jModels.JMessage
import ir.u10q.app.models.jModels.JUser

class ChatMessageAdapter(
        private val messages: MutableList<JMessage>,
        private val currentUser: JUser,
        private val otherUser: JUser
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setMessages(messages: List<JMessage>) {
        this.messages.clear()
        this.messages.addAll(messages)
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, so any edit made through it needs a notify call from the caller.
     */
    val messagesSnapshot:MutableList<JMessage>
        get() = messages

    override fun getItemCount():Int=messages.size

    override fun getItemViewType(position: Int): Int {
        return when {
            // The null-id check comes first, so a header is never taken for a message whatever its
            // from field holds.
            messages[position].id==null-> DATE
            // Messages from the current user get MESSAGE_LEFT and the message_me layout; all
            // others get MESSAGE_RIGHT.
            messages[position].from?.id==currentUser.id -> MESSAGE_LEFT
            else -> MESSAGE_RIGHT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ChatMessageViewholder -> holder.bindMessage(messages[position], currentUser, otherUser)
            is DateViewHolder -> holder.bindDate(messages[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        MESSAGE_RIGHT -> ChatMessageViewholder(LayoutInflater.from(parent.context).inflate(R.layout.message_other_view_hodler, parent, false))
        MESSAGE_LEFT -> ChatMessageViewholder(LayoutInflater.from(parent.context).inflate(R.layout.message_me_view_holder, parent, false))
        else -> DateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.date_view_holder, parent, false))
    }

    /**
     * Inserts items above the current ones. When the page's last day is the first day shown, the
     * current first item (that day's header) is dropped, so the day keeps one header. The list
     * must not be empty.
     */
    fun prependItems(items: List<JMessage>) {
        // Example: the page is [header A, m1, header B, m2] and the list starts with header B. The
        // current header B is dropped and the page is inserted, so B keeps one header directly
        // above the older m2.
        if (items.lastOrNull { it.id == null }?.createdAt == messages[0].createdAt) {
            messages.removeAt(0)
            notifyItemRemoved(0)
        }
        messages.addAll(0, items)
        notifyItemRangeInserted(0, items.size)
    }

    companion object {
        const val MESSAGE_LEFT = 0
        const val MESSAGE_RIGHT = 1
        const val DATE = 2
    }
}
