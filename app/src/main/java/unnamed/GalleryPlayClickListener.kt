/*
 * Uses the btnPlayPause button's alpha as the shown or hidden state of the controls, where 0 means
 * hidden. Kind 0 toggles that state. Kind 1 acts only while the clicked view is not fully
 * transparent, so taps on hidden controls do not pause or resume.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import ir.u10q.app.R
import ir.u10q.app.app.scenarios.gallery.play.GalleryPlayActivity

/**
 * kind 0 shows or hides the controls and kind 1 pauses or resumes; t must be a GalleryPlayActivity.
 * Any other kind does nothing.
 */
class GalleryPlayClickListener(val kind: Int, val t: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind){
            0->{
                val activity = (t as GalleryPlayActivity)
                if (activity.findViewById<AppCompatImageButton>(R.id.btnPlayPause).alpha == 0F) {
                    activity.findViewById<AppCompatImageButton>(R.id.btnPlayPause).alpha = 1F
                    // Showing the controls cancels any pending hideControlsTask and schedules
                    // hiding again only while playing, so controls stay on screen when paused.
                    activity.handler?.removeCallbacks(activity.hideControlsTask)
                    if (activity.mediaPlayer?.isPlaying == true) activity.scheduleHideControls()
                    GalleryPlayActivity.showSystemUi(activity)
                } else {
                    activity.applyImmersiveFlags()
                    activity.findViewById<AppCompatImageButton>(R.id.btnPlayPause).alpha = 0F
                }
            }
        1->{
            val activity = (t as GalleryPlayActivity)
            val mediaPlayer = activity.mediaPlayer
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying) {
                    if (v!!.alpha != 0F) {
                        activity.findViewById<AppCompatImageButton>(R.id.btnPlayPause).setImageResource(2131165387)
                        // On pause the hide task is cancelled, the clicked view is kept opaque and
                        // the system UI is shown, so the controls stay up while paused. Resuming
                        // plays without scheduling a hide here.
                        mediaPlayer.pause()
                        activity.handler?.removeCallbacks(activity.hideControlsTask)
                        v.alpha = 1F
                        GalleryPlayActivity.showSystemUi(activity)
                    }
                } else {
                    if (v!!.alpha != 0F) {
                        activity.findViewById<AppCompatImageButton>(R.id.btnPlayPause).setImageResource(2131165386)
                        mediaPlayer.play()
                    }
                }
            }
        }
        }

    }
}
