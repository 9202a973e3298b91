/*
 * Fills one recycler row that hints at referrals. It picks an icon and title colour from the
 * response's type and shows its description. It also sets a share button labelled with the current
 * username, a friends-count line and an empty-state layout. Each bind call finds the views again
 * with findViewById and attaches a new click listener, so nothing is cached between binds.
 */
package ir.u10q.app.app.scenarios.refer.views

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.scenarios.refer.ReferFragment
import ir.u10q.app.extensions.persianDigits
import ir.u10q.app.helpers.Globals
import ir.u10q.app.models.jModels.response.JResUserReferInfo

/**
 * Holds no state other than rootView, so a recycled holder is fully reset by the next bind.
 */
class ReferHintViewHolder(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {

    fun bind(data: JResUserReferInfo, referralCount: Int, fragment: ReferFragment) {
        // Only type 2 gets the heart icon and primary colour; type 1 and any other value (for
        // example 0 or 7) share the medium on-background colour and differ only in icon.
        when (data.type) {
            1 -> {
                rootView.findViewById<ImageView>(R.id.ivHeart).setImageResource(R.drawable.ic_goodhope)
                rootView.findViewById<MyRegularTextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(rootView.context, R.color.OnBackgroundMedium))
            }
            2 -> {
                rootView.findViewById<ImageView>(R.id.ivHeart).setImageResource(R.drawable.ic_heart)
                rootView.findViewById<MyRegularTextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(rootView.context, R.color.Primary600))
            }
            else -> {
                rootView.findViewById<ImageView>(R.id.ivHeart).setImageResource(R.drawable.ic_nice)
                rootView.findViewById<MyRegularTextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(rootView.context, R.color.OnBackgroundMedium))
            }
        }
        rootView.findViewById<MyLightTextView>(R.id.tvDesc).text = data.description
        // With no signed-in user the username argument falls back to an empty string instead of
        // failing.
        rootView.findViewById<MyRegularButton>(R.id.btnShare).text = rootView.context.getString(
                R.string.share_refer_info, Globals.from(rootView.context).currentUser?.username ?: "")


        // The count is shown with persianDigits, so 3 becomes the formatted string with converted
        // digits, while zero or a negative count clears the text.
        rootView.findViewById<MyLightTextView>(R.id.tvFriends).text = if (referralCount > 0) rootView.context.getString(R.string.ReferralFriendsList, referralCount.persianDigits) else ""


        // The empty layout shows only at exactly zero, so a negative count hides both it and the
        // friends text; reading visibility first skips writes that would change nothing.
        if (referralCount == 0) {
            if (rootView.findViewById<LinearLayout>(R.id.emptyLay).visibility != View.VISIBLE) {
                rootView.findViewById<LinearLayout>(R.id.emptyLay).visibility = View.VISIBLE
            }
        } else {
            if (rootView.findViewById<LinearLayout>(R.id.emptyLay).visibility != View.GONE) {
                rootView.findViewById<LinearLayout>(R.id.emptyLay).visibility = View.GONE
            }
        }
        // The listener is replaced on every bind, so a recycled row always calls the fragment from
        // its latest bind.
        rootView.findViewById<MyRegularButton>(R.id.btnShare).setOnClickListener {
            fragment.shareReferral()
        }
    }

}
