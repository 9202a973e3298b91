/*
 * Plain holder for the home slider row, whose itemView PageIndicatorListener searches.
 */
package ir.u10q.app.app.scenarios.home.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HomeSliderViewHolder(view: View) : RecyclerView.ViewHolder(view)
