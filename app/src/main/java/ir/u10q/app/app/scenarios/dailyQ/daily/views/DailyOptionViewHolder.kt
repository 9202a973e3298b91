package ir.u10q.app.app.scenarios.dailyQ.daily.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Daily Option view holder
 * This class is called by adapter to hold and make a view
 * It shows details of daily option view
 */
class DailyOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Public so the adapter can reach tvOption and set the row's click listener.
     */
    var view: View

    /**
     * Default constructor
     */
    init {
        this.view = view
    }
}
