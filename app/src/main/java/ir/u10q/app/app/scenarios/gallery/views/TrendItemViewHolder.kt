package ir.u10q.app.app.scenarios.gallery.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds one trend suggestion; its itemView must contain the title text.
 */
class TrendItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
