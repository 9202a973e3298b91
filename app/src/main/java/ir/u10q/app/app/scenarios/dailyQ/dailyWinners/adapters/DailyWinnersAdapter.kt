/*
 * Fills a RecyclerView list with one row per winner, in array order. onCreateViewHolder inflates
 * one row layout into a DailyWinnersWinnerViewHolder, and onBindViewHolder finds the rank, avatar
 * and name views in it by id and fills them from the winner's user. The context is used only to
 * get a LayoutInflater.
 */
package ir.u10q.app.app.scenarios.dailyQ.dailyWinners.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyAvatarView
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.scenarios.dailyQ.dailyWinners.views.DailyWinnersWinnerViewHolder
import ir.u10q.app.extensions.persianDigits
import ir.u10q.app.models.jModels.JWinner

class DailyWinnersAdapter(val context: Context, val winners: Array<JWinner>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return winners.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder always returns this type, so every row takes this branch.
        if (holder is DailyWinnersWinnerViewHolder) {
            // A winner with a null user is not bound, so a recycled row keeps its previous
            // content.
            val user = winners[position].user ?: return
            holder.view.findViewById<MyLightTextView>(R.id.tvRank).apply {
                // The rank is 1-based: position 0 passes 1.
                this.text = (position + 1).persianDigits
            }
            holder.view.findViewById<MyAvatarView>(R.id.avatarView).apply {
                this.set(user)
            }
            holder.view.findViewById<MyRegularTextView>(R.id.tvName).apply {
                // The username is shown as stored, while the rank is converted with persianDigits.
                this.text = user.username
            }
        }
    }

    /**
     * viewType is ignored because every row uses the same layout; attachToRoot is false because
     * the RecyclerView adds rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DailyWinnersWinnerViewHolder(LayoutInflater.from(context).inflate(R.layout.u10q_widget_daily_winner, parent, false))
    }
}
