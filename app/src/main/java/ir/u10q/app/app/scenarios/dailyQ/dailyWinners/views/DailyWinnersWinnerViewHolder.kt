/*
 * A view holder that keeps the row's view in its own public property, besides itemView.
 */
package ir.u10q.app.app.scenarios.dailyQ.dailyWinners.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Daily winner view holder
 * Holds one winner row: rank, avatar and name
 */
class DailyWinnersWinnerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Public so the adapter can find the row's views by id when binding.
     */
    var view: View

    /**
     * Assigned in init because the property is declared without an initializer.
     */
    init {
        this.view = view
    }
}
