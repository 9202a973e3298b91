package ir.u10q.app.app.scenarios.chat.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.app.scenarios.chat.ChatListFragment

/**
 * Keeps the owning fragment so row listeners can reach chatLogic and its activity.
 */
class ChatViewHolder(view: View, val fragment: ChatListFragment) : RecyclerView.ViewHolder(view)
