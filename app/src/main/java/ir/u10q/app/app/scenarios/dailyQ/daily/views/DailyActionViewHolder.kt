package ir.u10q.app.app.scenarios.dailyQ.daily.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Daily Action view holder
 * This class is called by adapter to hold and make a view
 * It shows details of daily action views
 */
class DailyActionViewHolder(view: View) : RecyclerView.ViewHolder(view){

    /**
     * Public so the adapter can find the button by id when binding.
     */
    var view: View

    /**
     * Default constructor
     */
    init {
        this.view = view
    }
}
