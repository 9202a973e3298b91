/*
 * Plain RecyclerView holder for a gallery row; adds nothing else.
 */
package ir.u10q.app.app.scenarios.gallery.views

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GalleryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
