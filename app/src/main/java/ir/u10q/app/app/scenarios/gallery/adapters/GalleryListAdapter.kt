/*
 * Shows a mutable list of JVideo items as RecyclerView rows. Each row gets a Glide-loaded
 * thumbnail, a title, a time label, a like icon, and click listeners built from the row's video
 * and the owning fragment. The adapter holds the list, and replaceVideos swaps its contents and
 * triggers a full rebind.
 */
package ir.u10q.app.app.scenarios.gallery.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import ir.u10q.app.R
import ir.u10q.app.app.scenarios.gallery.GalleryListFragment
import ir.u10q.app.app.scenarios.gallery.views.ConfigureClickListener
import ir.u10q.app.app.scenarios.gallery.views.GalleryItemViewHolder
import ir.u10q.app.extensions.timeText
import ir.u10q.app.extensions.withBaseUrl
import ir.u10q.app.models.jModels.JVideo
import kotlinx.android.synthetic.main.item_last_gallery_list.view.*
import unnamed.GalleryVideoClickListener

class GalleryListAdapter(
    val fragment: GalleryListFragment,
    val videos: MutableList<JVideo> = mutableListOf()
) : RecyclerView.Adapter<GalleryItemViewHolder>() {

    /**
     * Refills the same list object instead of reassigning it, because videos is a val that a
     * caller can pass in through the constructor. notifyDataSetChanged then makes the RecyclerView
     * rebind every visible row.
     */
    fun replaceVideos(newVideos: List<JVideo>) {
        videos.clear()
        videos.addAll(newVideos)
        notifyDataSetChanged()
    }

    override fun getItemCount() = videos.size

    override fun onBindViewHolder(holder: GalleryItemViewHolder, position: Int) {
        val video = videos[position]

        holder.itemView.apply {
            // The logo placeholder shows while the thumbnail loads, and the cross-fade blends the
            // loaded image in over it.
            Glide.with(context)
                .load(video.thumbnail?.withBaseUrl())
                .placeholder(R.drawable.logo_shadow)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(this.imgTop)

            title.text = video.title
            // A null postAt leaves the text null, and the visibility check further down hides the
            // label.
            tvTime.text = video.postAt?.let { it.timeText() }

            // Both branches set an icon because rows are recycled, so skipping one would leave the
            // previous video's heart state on the row.
            if (video.isLiked) {
                btnLike.setImageResource(R.drawable.ic_heart_selected)
            }else{
                btnLike.setImageResource(R.drawable.ic_heart_unselected)
            }

            if (video.postAt != null) {
                // Visibility is written only when it differs, so binding a row already in the
                // right state changes nothing.
                if (tvTime.visibility != View.VISIBLE) {
                    tvTime.visibility = View.VISIBLE
                }
            } else {
                if (tvTime.visibility != View.GONE) {
                    tvTime.visibility = View.GONE
                }
            }

            // Listeners are reassigned on every bind so a recycled row's clicks act on the video
            // now shown, not the one bound before.
            btnLike.setOnClickListener(ConfigureClickListener(holder, video, fragment))
            // action 0 handles the share button, action 1 the item click
            btnShare.setOnClickListener(GalleryVideoClickListener(0, fragment, video))
            this.setOnClickListener(GalleryVideoClickListener(1, fragment, video))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryItemViewHolder {
        return GalleryItemViewHolder(parent.inflateViewHolder())
    }

    /**
     * Passing the parent with attachToRoot false gives the root its RecyclerView layout params
     * while leaving attachment to the RecyclerView.
     */
    private fun ViewGroup.inflateViewHolder(): View = LayoutInflater.from(this.context)
        .inflate(
            R.layout.item_last_gallery_list,
            this,
            false
        )

}
