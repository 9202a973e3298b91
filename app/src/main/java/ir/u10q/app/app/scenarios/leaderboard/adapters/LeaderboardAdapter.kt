/*
 * Feeds a RecyclerView that shows a leaderboard, where position 0 is a header row and every later
 * position is one winner beyond the first three. The header styles the two tab buttons from the
 * fragment's page value (0 or 1) and wires clicks to switch pages. It also shows the current
 * user's avatar, name, rank and amount from the board matching that page, and fills up to three
 * top-winner slots. Later rows index into the same winners list with an offset of 2, so the three
 * winners already shown in the header are skipped. getItemViewType and onCreateViewHolder agree on
 * type 0 for the header, and onBindViewHolder dispatches on the holder's class rather than the
 * position.
 */
package ir.u10q.app.app.scenarios.leaderboard.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyAvatarView
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.scenarios.leaderboard.LeaderboardFragment
import ir.u10q.app.app.scenarios.leaderboard.views.LeaderboardHeaderViewHolder
import ir.u10q.app.app.scenarios.leaderboard.views.LeaderboardUserViewHolder
import ir.u10q.app.extensions.customFormat
import ir.u10q.app.extensions.persianDigits
import ir.u10q.app.extensions.withBaseUrl
import ir.u10q.app.helpers.Globals
import ir.u10q.app.models.jModels.response.JResLeaderboard
import kotlin.math.max
import unnamed.LeaderboardHeaderClickListener

/**
 * leaderboard may be null, in which case only the header row exists; fragment is handed to the
 * header holder, whose page value drives the tab styling and board choice.
 */
class LeaderboardAdapter(
    context: Context,
    val leaderboard: JResLeaderboard?,
    val fragment: LeaderboardFragment
): RecyclerView.Adapter<ViewHolder>() {

    // One header row (which also shows the top three winners) plus one row per remaining winner
    override fun getItemCount(): Int {
        // Example: 5 winners give 1 + (5 - 3) = 3 rows; 2 winners give 1 + max(0, -1) = 1 row; a
        // null leaderboard or winners list counts as 0 and also gives 1 row.
        return 1 + max(0, (leaderboard?.leaderboard?.winners?.count() ?: 0) - 3)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is LeaderboardHeaderViewHolder) {

            // Copying the property into a local lets the compiler smart-cast it to non-null after
            // the null check below, so later accesses need no safe calls.
            val leaderboard = leaderboard

            // Page 0 highlights btnAll and dims btnWeekly, and page 1 does the reverse; any other
            // page value leaves whatever styles the recycled views already had.
            when(holder.fragment.page) {
                0 -> {
                    holder.rootView.findViewById<MyRegularButton>(R.id.btnAll).background = ContextCompat.getDrawable(holder.rootView.context, R.drawable.v10_select)
                    holder.rootView.findViewById<MyRegularButton>(R.id.btnAll).setTextColor(Color.WHITE)
                    holder.rootView.findViewById<MyRegularButton>(R.id.btnWeekly).background = ContextCompat.getDrawable(holder.rootView.context, R.drawable.v12_select)
                    holder.rootView.findViewById<MyRegularButton>(R.id.btnWeekly).setTextColor(ContextCompat.getColor(holder.rootView.context, R.color.v12))
                }
                1 -> {
                    holder.rootView.findViewById<MyRegularButton>(R.id.btnWeekly).background = ContextCompat.getDrawable(holder.rootView.context, R.drawable.v10_select)
                    holder.rootView.findViewById<MyRegularButton>(R.id.btnWeekly).setTextColor(Color.WHITE)
                    holder.rootView.findViewById<MyRegularButton>(R.id.btnAll).background = ContextCompat.getDrawable(holder.rootView.context, R.drawable.v12_select)
                    holder.rootView.findViewById<MyRegularButton>(R.id.btnAll).setTextColor(ContextCompat.getColor(holder.rootView.context, R.color.v12))
                }
            }

            // Listeners are rebuilt on every bind, each carrying the page index it selects (1 for
            // weekly, 0 for all) and this holder.
            holder.rootView.findViewById<MyRegularButton>(R.id.btnWeekly)
                .setOnClickListener(LeaderboardHeaderClickListener(1, holder))
            holder.rootView.findViewById<MyRegularButton>(R.id.btnAll)
                .setOnClickListener(LeaderboardHeaderClickListener(0, holder))

            // With no data, the user board and top-three area are hidden and binding stops here,
            // but the tab buttons above are already wired so the user can still switch pages.
            if (leaderboard == null) {
                holder.rootView.findViewById<ConstraintLayout>(R.id.llUserBoard).visibility = View.GONE
                holder.rootView.findViewById<LinearLayout>(R.id.vwTop3).visibility = View.GONE
                return
            } else {
                // Visibility is set back explicitly because a recycled holder may still carry GONE
                // from an earlier bind with null data.
                holder.rootView.findViewById<ConstraintLayout>(R.id.llUserBoard).visibility = View.VISIBLE
                holder.rootView.findViewById<LinearLayout>(R.id.vwTop3).visibility = View.VISIBLE
            }

            // The avatar and username come from the globally stored current user, not from the
            // leaderboard response, so they show even when the user has no rank.
            val user = Globals.from(holder.rootView.context).currentUser

            Glide
                .with(holder.rootView.context)
                .load(user?.avatar?.withBaseUrl())
                .centerCrop()
                .placeholder(R.drawable.avatar)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.rootView.findViewById<ImageView>(R.id.ivProfile))

            // Page 0 reads the all-time board and page 1 the weekly one; any other page yields
            // null, which leads to a "-" rank and an empty income below.
            val board = when(holder.fragment.page) {
                0 -> leaderboard.board.all
                1 -> leaderboard.board.week
                else -> null
            }

            // A missing board or a rank of 0 or less shows "-". The !! only runs when the test
            // passed, and a null board makes the test see 0. For example, rank 7 is shown as 7 in
            // Persian digits.
            holder.rootView.findViewById<MyRegularTextView>(R.id.tvRank).text =
                ( if ((board?.rank?:0) > 0) board!!.rank.persianDigits else "-" )

            // When board is null the let is skipped and the text is set to null, which clears any
            // earlier value.
            holder.rootView.findViewById<MyRegularTextView>(R.id.tvIncome).text =
                board?.let { it.amount.persianDigits }

            holder.rootView.findViewById<MyRegularTextView>(R.id.tvUsername).text =
                user?.username

            // The nested checks fill slots in order. With 1 winner, slot 1 is shown and slots 2
            // and 3 become INVISIBLE; with 2 winners, only slot 3 is hidden. INVISIBLE keeps each
            // slot's space, so the podium layout does not shift.
            if (leaderboard.leaderboard.winners.count() != 0) {
                leaderboard.leaderboard.winners[0].also { u1 ->
                    holder.rootView.findViewById<ConstraintLayout>(R.id.clWinner1).visibility = View.VISIBLE
                    holder.rootView.findViewById<MyAvatarView>(R.id.avatarView1).set(u1)
                    holder.rootView.findViewById<MyRegularTextView>(R.id.tvUsername1).text = u1.username
                    holder.rootView.findViewById<MyRegularTextView>(R.id.tvIncome1).text =
                        u1.won?.customFormat()
                    if (leaderboard.leaderboard.winners.count() > 1) {
                        leaderboard.leaderboard.winners[1].also { u2 ->
                            holder.rootView.findViewById<ConstraintLayout>(R.id.clWinner2).visibility = View.VISIBLE
                            holder.rootView.findViewById<MyAvatarView>(R.id.avatarView2).set(u2)
                            holder.rootView.findViewById<MyRegularTextView>(R.id.tvUsername2).text = u2.username
                            holder.rootView.findViewById<MyRegularTextView>(R.id.tvIncome2).text =
                                u2.won?.customFormat()
                            if (leaderboard.leaderboard.winners.count() > 2) {
                                leaderboard.leaderboard.winners[2].also { u3 ->
                                    holder.rootView.findViewById<ConstraintLayout>(R.id.clWinner3).visibility = View.VISIBLE
                                    holder.rootView.findViewById<MyAvatarView>(R.id.avatarView3).set(u3)
                                    holder.rootView.findViewById<MyRegularTextView>(R.id.tvUsername3).text = u3.username
                                    holder.rootView.findViewById<MyRegularTextView>(R.id.tvIncome3).text =
                                        u3.won?.customFormat()
                                }
                            } else {
                                holder.rootView.findViewById<ConstraintLayout>(R.id.clWinner3).visibility = View.INVISIBLE
                            }
                        }
                    } else {
                        holder.rootView.findViewById<ConstraintLayout>(R.id.clWinner2).visibility = View.INVISIBLE
                        holder.rootView.findViewById<ConstraintLayout>(R.id.clWinner3).visibility = View.INVISIBLE
                    }
                }
            } else {
                holder.rootView.findViewById<ConstraintLayout>(R.id.clWinner1).visibility = View.INVISIBLE
                holder.rootView.findViewById<ConstraintLayout>(R.id.clWinner2).visibility = View.INVISIBLE
                holder.rootView.findViewById<ConstraintLayout>(R.id.clWinner3).visibility = View.INVISIBLE
            }
        } else if (holder is LeaderboardUserViewHolder) {
            // Position 1 maps to winners[3], the fourth winner, and its rank is shown as position
            // + 3 = 4. getItemCount keeps position + 2 in range. User rows exist only when the
            // leaderboard is non-null, because a null leaderboard yields just the header row.
            val winner = leaderboard!!.leaderboard.winners[position + 2]

            holder.rootView.findViewById<MyLightTextView>(R.id.tvRank).text = (position + 3).persianDigits

            holder.rootView.findViewById<MyAvatarView>(R.id.avatarView).set(winner)
            holder.rootView.findViewById<MyRegularTextView>(R.id.tvName).text = winner.username
            holder.rootView.findViewById<MyRegularTextView>(R.id.tvIncome).text = winner.won?.customFormat()
        }
    }

    /**
     * View type 0 builds the header, which needs the fragment for its page; every other type
     * builds a plain user row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when(viewType) {
            0 -> LeaderboardHeaderViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.item_leaderboard_header,
                            parent,
                            false
                    ),
                    fragment
            )
            else -> LeaderboardUserViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.item_leaderboard_user,
                            parent,
                            false
                    )
            )
        }
    }

    /**
     * Only the first position is the header; all others are user rows, matching the offset
     * arithmetic in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when(position) {
            0 -> 0
            else -> 1
        }
    }
}
