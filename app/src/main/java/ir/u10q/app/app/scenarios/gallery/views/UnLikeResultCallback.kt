/*
 * Undoes an unlike through the ConfigureClickListener that made it, so it changes that same row
 * view and video object; the message appears only while the fragment still has an activity.
 */
package ir.u10q.app.app.scenarios.gallery.views

import androidx.appcompat.widget.AppCompatImageButton

import ir.u10q.app.extensions.showMessage

import ir.u10q.app.R

/**
 * Called when removing a like fails: restores the liked state and shows the message.
 */
class UnLikeResultCallback(
    private val listener: ConfigureClickListener
) :
    Function1<Any?, Unit> {
    override fun invoke(any: Any?) {
        // A null or non-String argument makes this cast throw.
        val message = any as String
        listener.apply {
            viewHolder.apply {
                itemView.apply {
                    findViewById<AppCompatImageButton>(R.id.btnLike)
                        .setImageResource(R.drawable.ic_heart_selected)
                }
            }
            video.isLiked = true
            fragment.activity?.also { activity ->
                activity.showMessage(message)
            }
        }
    }


}
