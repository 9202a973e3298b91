/*
 * Toggles a gallery item's like on click by flipping the row's heart icon and the video's isLiked
 * flag at once, before any reply, then asking the fragment's logic to send the change. The
 * callback it passes holds this listener, so it can reach the same row and video to undo both.
 */
package ir.u10q.app.app.scenarios.gallery.views

import android.view.View

import androidx.appcompat.widget.AppCompatImageButton

import ir.u10q.app.R
import ir.u10q.app.app.scenarios.gallery.GalleryListFragment
import ir.u10q.app.models.jModels.JVideo

class ConfigureClickListener(
    val viewHolder: GalleryItemViewHolder,
    val video: JVideo,
    val fragment: GalleryListFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {

        if (!video.isLiked) {

            viewHolder.apply {
                itemView.apply {
                    findViewById<AppCompatImageButton>(R.id.btnLike)
                        .setImageResource(R.drawable.ic_heart_selected)
                }
            }
            video.isLiked = true
            // Precondition: video.id is set, or the !! throws after the icon and flag have already
            // flipped.
            fragment.logic.sendLike(video.id!!, LikeResultCallback(this))


        } else {
            viewHolder.apply {
                itemView.apply {
                    findViewById<AppCompatImageButton>(R.id.btnLike)
                        .setImageResource(R.drawable.ic_heart_unselected)
                }
            }
            video.isLiked = false
            fragment.logic.sendUnLike(video.id!!, UnLikeResultCallback(this))
        }
    }
}
