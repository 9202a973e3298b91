/*
 * Handles a click on a gallery video: kind 0 shares the video by its title, and any other kind
 * shows the MainActivity loading view, then asks the fragment's logic to record the video as seen.
 */
package unnamed

import android.view.View
import ir.u10q.app.R
import ir.u10q.app.app.scenarios.gallery.GalleryListFragment
import ir.u10q.app.app.scenarios.main.MainActivity
import ir.u10q.app.models.jModels.JVideo

internal class GalleryVideoClickListener(private val kind: Int, private val fragment: GalleryListFragment?, private val video: JVideo) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // A null title is shared as an empty string, and a null fragment makes this a no-op.
            0 -> fragment?.shareVideo(video.title ?: "")
            else -> {
                val act = fragment?.activity as MainActivity
                // show the loading view before the video is requested
                val view = act.findViewById<View>(R.id.lv)
                if(view.visibility != View.VISIBLE) {
                    view.visibility = View.VISIBLE
                }
                // Needs a non-null fragment, video id and media.
                fragment!!.logic.requestVideoSeen(video.id!!, video.media!!)
            }
        }
    }
}
