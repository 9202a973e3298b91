package ir.u10q.app.app.scenarios.chat.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.app.scenarios.chat.ChatListFragment

/**
 * Keeps the fragment so the click listener can reach chatLogic and strings.
 */
class SearchUserViewHolder(view: View, val fragment: ChatListFragment) :
    RecyclerView.ViewHolder(view)
