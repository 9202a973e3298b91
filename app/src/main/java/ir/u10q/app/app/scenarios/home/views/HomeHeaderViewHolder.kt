/*
 * Fills the home list's header row from the current user's trivia data held by Globals and from a
 * notification count passed in by the caller. Each call looks up every view again and rewrites
 * income, life count, the life badge background, the notification badge and the bell tint, so
 * calling it again after the count changes leaves the row consistent.
 */
package ir.u10q.app.app.scenarios.home.views

import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.extensions.customFormat
import ir.u10q.app.extensions.persianDigits
import ir.u10q.app.helpers.Globals

class HomeHeaderViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

    fun bindNotificationCount(count: Int) {
        val context = rootView.context
        // With no current user or no trivia, both texts below become null and the life badge takes
        // the no-lives drawable, since the null life count is read as 0.
        val trivia = Globals.from(context).currentUser?.trivia
        rootView.findViewById<MyRegularTextView>(R.id.lblIncome).text = trivia?.let { it.income.customFormat() }
        rootView.findViewById<MyLightTextView>(R.id.tvLife).text = trivia?.let { it.lifes.persianDigits }
        rootView.findViewById<MyLightTextView>(R.id.tvNotification).text = count.toString()

        // Life badge background depends on whether any lives are left
        rootView.findViewById<MyLightTextView>(R.id.tvLife).background = if ((trivia?.lifes
                ?: 0) > 0) ContextCompat.getDrawable(
            context,
            2131165476
        ) else ContextCompat.getDrawable(context, 2131165459)

        // Only exactly 0 hides the badge, and any other value, negative included, shows it.
        // Visibility is written only when it differs from the current state.
        if (count == 0) {
            if (rootView.findViewById<MyLightTextView>(R.id.tvNotification).visibility != View.GONE) rootView.findViewById<MyLightTextView>(
                R.id.tvNotification
            ).visibility = View.GONE
        } else {
            if (rootView.findViewById<MyLightTextView>(R.id.tvNotification).visibility != View.VISIBLE) rootView.findViewById<MyLightTextView>(
                R.id.tvNotification
            ).visibility = View.VISIBLE
        }

        // Orange only when count is above 0, so a count of 3 tints the bell orange while 0 or a
        // negative count uses the other color resource.
        rootView.findViewById<AppCompatImageView>(R.id.ivNotification).supportImageTintList =
            ColorStateList.valueOf(
                if (count > 0) ContextCompat.getColor(
                    rootView.context,
                    android.R.color.holo_orange_light
                ) else ContextCompat.getColor(
                    rootView.context,
                    2131034175
                )
            )
    }
}
