/*
 * Fills the banner row at the top of the management list with the user's level, an animated
 * progress bar, the coin count and an info button that opens a dialog. The adapter calls configure
 * on every bind of row 0, so each call sets the texts again, replaces the click listener and may
 * restart the animation.
 */
package ir.u10q.app.app.scenarios.miscellaneousGame.managment.views

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator

import androidx.recyclerview.widget.RecyclerView

import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.ProgressBarAnimation
import ir.u10q.app.helpers.Globals
import ir.u10q.app.models.jModels.JUserProgress
import ir.u10q.app.models.jModels.miscellaneousGame.JMiscellaneousGame
import ir.u10q.app.models.jModels.miscellaneousGame.JMiscellaneousLevel

import kotlinx.android.synthetic.main.misc_layout_banner_game_managment_item.view.*
import kotlinx.android.synthetic.main.misc_layout_info.view.*

class MGBannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
	fun configure(levels: MutableList<JMiscellaneousLevel>, game: JMiscellaneousGame?) {
		// A null game or null progress falls back to a progress object built from "0" and 0.
		val progress = game?.progress ?: JUserProgress("0", 0)
		itemView.tvLevel.text = Integer.valueOf(progress.level).toString()

		// Animate the progress of the first level that is started but not finished
		for (level in levels) {
			// Only counts from 1 to 9 qualify, so levels at 0 or 10 are skipped and, if none
			// qualify, no animation starts.
			if (1 <= level.compeleteLevel && 9 >= level.compeleteLevel) {
				val anim = ProgressBarAnimation(
					itemView.progressBar,
					0f,
					level.compeleteLevel.toFloat() * 100
				)
				anim.duration = 700
				anim.interpolator = AccelerateInterpolator()
				itemView.progressBar.startAnimation(anim)
				// Stop at the first match so a single level drives the bar.
				break
			}
		}

		itemView.btnInfo.setOnClickListener {
			val builder = AlertDialog.Builder(itemView.context)
			val inflater = LayoutInflater.from(itemView.context)
			// Inflated with no parent because the dialog supplies the container through setView.
			val dialogView = inflater.inflate(R.layout.misc_layout_info, null)
			builder.setView(dialogView)
			val dialog = builder.create()
			// A transparent window background leaves only the inflated layout visible.
			dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			dialog.show()
			dialogView.btnClose.setOnClickListener { dialog.dismiss() }

			// With a null game both texts are set to null.
			dialogView.tvName.text = game?.name
			dialogView.tvDescription.text = game?.guidance
		}
		// Any null along the chain turns into the text "null" through toString on a nullable
		// value.
		itemView.tvPoints.text = Globals.from(itemView.context).currentUser?.trivia?.coins.toString()
	}
}
