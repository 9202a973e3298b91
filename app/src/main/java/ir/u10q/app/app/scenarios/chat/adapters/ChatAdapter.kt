/*
 * Feeds a RecyclerView that switches, by fragment.searchMode, between two lists: the user's chat
 * dialogs with one row per dialog, or search results made of a title row followed by one row per
 * found user. Callers push data in through updateDialogs, updateDialog, setUsers and the type and
 * status updates, each of which changes the backing list and then notifies RecyclerView.
 * updateDialogs and updateDialog also re-sort the dialogs so that the greatest lastAt comes first.
 * Binding resets every optional view of a recycled chat row before showing the ones its DialogType
 * needs, and ViewBinderHelper keeps each row's swipe state keyed by dialog id. After dialog
 * changes, the empty layout and navigation bar on the fragment's view are shown or hidden.
 */
package ir.u10q.app.app.scenarios.chat.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView

import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper

import ir.u10q.app.R
import ir.u10q.app.app.components.TitleViewHolder
import ir.u10q.app.app.components.widgets.MyAvatarView
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.app.components.widgets.MyRegularEditText
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.scenarios.chat.ChatListFragment
import ir.u10q.app.app.scenarios.chat.views.ChatViewHolder
import ir.u10q.app.app.scenarios.chat.views.ChatViewHolderBlockClickListener
import ir.u10q.app.app.scenarios.chat.views.ChatViewHolderOpenClickListener
import ir.u10q.app.app.scenarios.chat.views.ChatViewHolderRemoveClickListener
import ir.u10q.app.app.scenarios.chat.views.SearchUserViewHolder
import ir.u10q.app.app.scenarios.chat.views.SearchUserViewHolderClickListener
import ir.u10q.app.extensions.timeText
import ir.u10q.app.extensions.toDate
import ir.u10q.app.helpers.ResourceComponent
import ir.u10q.app.helpers.ResourceComponentImpl
import ir.u10q.app.models.jModels.JDialog
import ir.u10q.app.models.jModels.JUser
import ir.u10q.app.models.jModels.types.DialogType
import ir.u10q.app.models.jModels.types.FriendStatus

import java.util.Collections

import unnamed.ChatDialogClickListener

/**
 * Resource lookups such as colorOf come from a ResourceComponentImpl built on the fragment's
 * context, which is read with !!, so the adapter must be created while the fragment has a context.
 */
class ChatAdapter(
        private val fragment: ChatListFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ResourceComponent by ResourceComponentImpl(
        fragment.context!!
) {

    /**
     * Dialogs in display order; after every load or single update the comparators sort them by
     * descending lastAt.
     */
    private val dialogs = mutableListOf<JDialog>()

    /**
     * Returns the live backing list, not a copy, so it shows later updates without being fetched
     * again.
     */
    val dialogsSnapshot:List<JDialog>
        get() = dialogs

    /**
     * The row count follows fragment.searchMode, so a change of that flag needs a notify call
     * before RecyclerView asks again.
     */
    override fun getItemCount(): Int {
        return when {
            !fragment.searchMode -> dialogs.size
            // one extra row for the search title
            else -> users.size + 1
        }
    }

    /**
     * In search mode row 0 is the title and every later row is a hit; outside it every row is a
     * chat row. Each chat-mode call also empties users, so after returning to search mode the hits
     * have to be set again through setUsers.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            fragment.searchMode && position == 0 -> SEARCH_TITLE
            fragment.searchMode -> SEARCH_ITEM
            else -> {
                this.users.clear()
                CHAT_ITEM
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ChatViewHolder -> {
                val dialog = dialogs[position]
                val helper = binderHelper
                // Binding by dialog id lets ViewBinderHelper restore this dialog's open or closed
                // swipe state when a holder is reused for another position.
                helper.bind(holder.itemView.findViewById<SwipeRevealLayout>(R.id.container), dialog.id)
                dialog.secondUser?.let {
                    holder.itemView.findViewById<MyAvatarView>(R.id.ivAvatar).set(it)
                    holder.itemView.findViewById<MyRegularTextView>(R.id.tvUsername).text = it.username
                    holder.itemView.findViewById<AppCompatImageButton>(R.id.btnBlock).setOnClickListener(ChatViewHolderBlockClickListener(it, holder, helper, dialog))
                    holder.itemView.findViewById<AppCompatImageButton>(R.id.btnDelete).setOnClickListener(ChatViewHolderRemoveClickListener(it, holder, helper, dialog))

                }

                // A recycled holder still shows the previous dialog's views and row click handler,
                // so every optional part is hidden and the click cleared before the type branch
                // shows only what it needs.
                with(holder) {
                    itemView.findViewById<LinearLayout>(R.id.requestLay).run {
                        if (visibility != View.GONE)
                            visibility = View.GONE
                    }

                    itemView.findViewById<MyRegularTextView>(R.id.counter_badge).run {
                        if (visibility != View.GONE)
                            visibility = View.GONE
                    }

                    itemView.findViewById<MyRegularTextView>(R.id.tvWait).run {
                        if (visibility != View.GONE)
                            visibility = View.GONE
                    }

                    itemView.findViewById<MyRegularButton>(R.id.btnUnblock).run {
                        if (visibility != View.GONE)
                            visibility = View.GONE
                    }

                    itemView.findViewById<MyRegularTextView>(R.id.tvMessage).run {
                        if (visibility != View.GONE)
                            visibility = View.GONE
                    }

                    itemView.findViewById<MyRegularTextView>(R.id.tvTime).run {
                        if (visibility != View.GONE)
                            visibility = View.GONE
                    }

                    itemView.findViewById<RelativeLayout>(R.id.mainContainer).run {
                        setOnClickListener(null)
                    }
                }


                // Swiping starts locked, and only the PRIVATE_CHAT and REQUEST_OUT branches unlock
                // it, so incoming-request and unblock rows cannot be swiped open to reach the
                // block and delete buttons.
                helper.lockSwipe(dialog.id)
                when (dialog.dialogType) {
                    DialogType.PRIVATE_CHAT -> {
                        with(holder) {
                            itemView.findViewById<MyRegularTextView>(R.id.tvMessage).run {
                                if (visibility != View.VISIBLE)
                                    visibility = View.VISIBLE
                                }

                            itemView.findViewById<MyRegularTextView>(R.id.tvTime).run {
                                if (visibility != View.VISIBLE)
                                    visibility = View.VISIBLE
                            }

                            itemView.findViewById<LinearLayout>(R.id.requestLay).run {
                                if (visibility != View.GONE)
                                    visibility = View.GONE
                            }

                            itemView.findViewById<MyRegularTextView>(R.id.tvWait).run {
                                if (visibility != View.GONE)
                                    visibility= View.GONE
                            }
                            helper.unlockSwipe(dialog.id)
                            // The badge was hidden above, so a dialog with news 0 shows no badge,
                            // while news 3 shows the text "3".
                            if (dialog.news != 0) {
                                itemView.findViewById<MyRegularTextView>(R.id.counter_badge).run {
                                    if (visibility != View.VISIBLE)
                                        visibility = View.VISIBLE
                                }

                                itemView.findViewById<MyRegularTextView>(R.id.counter_badge).apply {
                                    text = dialog.news.toString()
                                }
                            }
                            // A dialog without a message leaves both the message text and the time
                            // text null.
                            val time = dialog.message?.createdAt?.toDate()?.timeText()

                            itemView.findViewById<MyRegularTextView>(R.id.tvMessage).apply {
                                text = dialog.message?.text
                            }
                            itemView.findViewById<MyRegularTextView>(R.id.tvTime).apply {
                                text = time
                            }

                            // -1 is RelativeLayout.TRUE; this rule is added here, and the other
                            // branches do not remove it when the row is reused.
                            itemView.findViewById<MyRegularTextView>(R.id.tvUsername).apply {
                                (layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_TOP, -1)
                            }

                            itemView.findViewById<RelativeLayout>(R.id.mainContainer).run {
                                setOnClickListener(ChatViewHolderOpenClickListener(holder, dialog))
                            }
                        }
                    }
                    DialogType.REQUEST_IN -> {
                        with(holder) {
                            itemView.findViewById<LinearLayout>(R.id.requestLay).run {
                                if (visibility != View.VISIBLE)
                                    visibility = View.VISIBLE
                            }
                            itemView.findViewById<MyRegularButton>(R.id.btnAccept).run {
                                // Accept and decline pass the same listener class this holder and
                                // dialog; only the first argument tells them apart.
                                setOnClickListener(ChatDialogClickListener(0, this@with, dialog))
                            }
                            itemView.findViewById<MyRegularButton>(R.id.btnDecline).run {
                                setOnClickListener(ChatDialogClickListener(1, this@with, dialog))
                            }
                        }
                    }
                    DialogType.REQUEST_OUT -> {
                       holder.itemView.findViewById<MyRegularTextView>(R.id.tvWait).run {
                           if (visibility != View.VISIBLE) visibility = View.VISIBLE
                       }

                        helper.unlockSwipe(dialog.id)
                    }
                    // any other type, or none, shows the unblock button
                    else -> {
                        holder.itemView.findViewById<MyRegularButton>(R.id.btnUnblock).apply {
                            if (visibility != View.VISIBLE) visibility = View.VISIBLE
                        }
                        holder.itemView.findViewById<MyRegularButton>(R.id.btnUnblock).apply {
                            setOnClickListener(ChatDialogClickListener(2, holder, dialog))
                        }
                    }
                }
            }
            is TitleViewHolder -> {
                // There are three title states: with hits it shows searchText in authColor; with
                // no hits and an empty search field it shows a blank black title; with no hits for
                // typed text it shows notFound in red.
                if (users.isNotEmpty())
                    holder.bindTitle(searchText, colorOf(R.color.authColor))
                else if (fragment.requireView().findViewById<MyRegularEditText>(R.id.edtUser).text.isNullOrEmpty())
                    holder.bindTitle("", Color.BLACK)
                else holder.bindTitle(fragment.getString(R.string.notFound), colorOf(R.color.colorRed))
            }
            is SearchUserViewHolder -> {
                // position 0 is the search title
                val user = users[position - 1]

                with(holder) {
                    // The rank view is always hidden in this list.
                    itemView.findViewById<MyLightTextView>(R.id.tvRank).run {
                        if (visibility != View.GONE) visibility = View.GONE
                    }
                    itemView.findViewById<MyAvatarView>(R.id.avatarView).set(user)
                    itemView.findViewById<MyRegularTextView>(R.id.tvName).text = user.username
                }
                holder.itemView.setOnClickListener(SearchUserViewHolderClickListener(holder, user))
            }
        }
    }

    /**
     * Any type other than the two search types, CHAT_ITEM included, gets a ChatViewHolder, and
     * both that holder and the search holder receive the fragment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            SEARCH_ITEM -> SearchUserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_user_view_holder, parent, false), fragment)
            SEARCH_TITLE -> TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_title_text, parent, false), TitleViewHolder.AlignDirect.RIGHT)
            else -> ChatViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_list_view_holder, parent, false), fragment)
        }
    }

    /**
     * Search hits; adapter position p shows users[p - 1] because row 0 is the title.
     */
    private var users = mutableListOf<JUser>()
    /**
     * Replaces all hits and redraws the whole list, which also rebinds the title row with the
     * current searchText.
     */
    fun setUsers(items: List<JUser>) {
        this.users.clear()
        this.users.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * One helper serves all rows; with open-only-one set, opening one row's swipe closes any other
     * open row.
     */
    private val binderHelper = ViewBinderHelper().apply { setOpenOnlyOne(true) }

    /**
     * With append the page is added after the current dialogs, otherwise it replaces them. Either
     * way the whole list is re-sorted, so appended items can land anywhere; for example, an
     * appended dialog whose lastAt is greater than all others ends up at position 0.
     */
    fun updateDialogs(items: List<JDialog>, append: Boolean) {
        if (append) dialogs.addAll(items)
        else {
            dialogs.clear()
            dialogs.addAll(items)
        }
        if (dialogs.isNotEmpty()) Collections.sort(
                dialogs, UpdateListComparator())
        updateEmptyState(dialogs)
        notifyDataSetChanged()
    }

    fun updateDialog(dialog: JDialog) {
        // An unknown id adds the dialog and the sort moves it into place. A known id takes the new
        // message, gets lastAt from the text of the message's createdAt, and counts one more
        // unread, so news 2 becomes 3.
        var position = dialogs.indexOfFirst { it.id == dialog.id }
        if (position == -1) dialogs.add(dialog)
        else {
            dialogs[position].message = dialog.message
            dialogs[position].lastAt = dialog.message?.createdAt.toString()
            dialogs[position].news++
        }

        // A full refresh is used because the sort can move the updated row to any position.
        if (dialogs.isNotEmpty()) Collections.sort(dialogs,
                UpdateSingleDialogComparator()
        )
        notifyDataSetChanged()
        updateEmptyState(dialogs)
    }

    /**
     * With screenType ALL the row stays and is rebound with its new type; for any other screen the
     * row is removed.
     */
    fun updateDialogType(id: String, type: DialogType, screenType: DialogType) {
        // Matches on the other user's id, not the dialog id. A dialog not in the list (another
        // filter or page) is left to the next load.
        val position = dialogs.indexOfFirst { it.secondUser?.id == id }
        if (position == -1) return
        dialogs[position].dialogType = type
        if (screenType == DialogType.ALL) {
            notifyItemChanged(position)
        } else {
            removeDialog(id)
        }
    }

    fun updateFriendStatus(userId: String, status: FriendStatus) {
        // A user who is not among the hits is skipped.
        val position = this.users.indexOfFirst { userId == it.id }
        if (position == -1) return
        this.users[position].setFriendshipType(status)
        // row 0 is the search title
        notifyItemChanged(position + 1)
    }

    /**
     * Views change only when there are items; an empty list is handed to the fragment's
     * setEmptyViewVisible. Both views are looked up with requireView, so the fragment's view must
     * exist when this runs.
     */
    fun updateEmptyState(items: List<Any>) {
        if (items.isEmpty())
            fragment.setEmptyViewVisible(false)
        else {
            val emptyLay: View = fragment.requireView().findViewById(R.id.emptyLay)
            if (emptyLay.visibility != View.GONE) {
                emptyLay.visibility = View.GONE

            }
            val myNavBar : View = fragment.requireView().findViewById(R.id.myNavigationBar)
            if (myNavBar.visibility != View.VISIBLE) {
                myNavBar.visibility = View.VISIBLE
            }
        }

    }

    fun removeDialog(id: String) {
        // Matches on the other user's id; a dialog not in the list is skipped.
        val position = dialogs.indexOfFirst { it.secondUser?.id == id }
        if (position == -1) return
        dialogs.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, itemCount - 1)
        updateEmptyState(dialogs)
    }

    /**
     * No notify call follows, so the new text appears only when the title row is bound again, for
     * example after setUsers.
     */
    fun setSearchText(text: String) {
        this.searchText = text
    }

    private var searchText: String = ""

    /**
     * View type ids returned by getItemViewType and read by onCreateViewHolder.
     */
    companion object {
        const val SEARCH_TITLE = 2
        const val SEARCH_ITEM = 1
        const val CHAT_ITEM = 0
    }
}
