/*
 * Shows JTrend items as rows that display only each trend's text. A click on a row goes to a
 * TrendItemClickListener built from the fragment and that trend. The trend list is private and
 * changes only through replaceTrends, which refills it and rebinds everything, or clearTrends,
 * which empties it.
 */
package ir.u10q.app.app.scenarios.gallery.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.R
import ir.u10q.app.app.scenarios.gallery.GalleryListFragment
import ir.u10q.app.app.scenarios.gallery.views.TrendItemClickListener
import ir.u10q.app.app.scenarios.gallery.views.TrendItemViewHolder
import ir.u10q.app.models.jModels.response.JTrend
import kotlinx.android.synthetic.main.item_trend_gallery_list.view.*

class GalleryTrendAdapter(
    val fragment: GalleryListFragment
) : RecyclerView.Adapter<TrendItemViewHolder>() {

    private val trends = mutableListOf<JTrend>()

    fun replaceTrends(newTrends: List<JTrend>) {
        trends.clear()
        trends.addAll(newTrends)
        notifyDataSetChanged()
    }

    fun clearTrends() {
        // The size is read before clearing because it is 0 afterwards. For example, 5 trends lead
        // to removing positions 0 through 4.
        val size = trends.size
        trends.clear()
        notifyItemRangeRemoved(0, size)
        notifyItemRangeChanged(0, size)
    }

    override fun getItemCount() = trends.size

    override fun onBindViewHolder(holder: TrendItemViewHolder, position: Int) =
        holder.bindTrendItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TrendItemViewHolder(parent.inflateViewHolder())

    private fun ViewGroup.inflateViewHolder(): View = LayoutInflater.from(this.context)
        .inflate(
            R.layout.item_trend_gallery_list,
            this,
            false
        )

    // This is an extension on the holder so it can read the adapter's private trends list. The
    // click listener is replaced on every bind, so a recycled row opens the trend it currently
    // shows.
    private fun TrendItemViewHolder.bindTrendItem(position: Int) {
        val trend = trends[position]
        itemView.apply {
            title.text = trend.text
            setOnClickListener(TrendItemClickListener(fragment, trend))
        }
    }
}
