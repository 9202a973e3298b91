/*
 * Feeds a RecyclerView with one banner row followed by one row per level. Position 0 gets view
 * type 0 and an MGBannerViewHolder that receives the whole level list and the game. Every later
 * position gets type 1 and an MGLevelViewHolder for the level one index earlier.
 */
package ir.u10q.app.app.scenarios.miscellaneousGame.managment.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ir.u10q.app.R
import ir.u10q.app.app.scenarios.miscellaneousGame.managment.views.MGBannerViewHolder
import ir.u10q.app.app.scenarios.miscellaneousGame.managment.views.MGLevelViewHolder
import ir.u10q.app.models.jModels.miscellaneousGame.JMiscellaneousGame
import ir.u10q.app.models.jModels.miscellaneousGame.JMiscellaneousLevel

import kotlinx.android.synthetic.main.misc_layout_level_item.view.*

class ManagementGameAdapter(
	private val levels: MutableList<JMiscellaneousLevel>,
	private val game: JMiscellaneousGame?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	// The first row is the banner, all others are levels
	override fun getItemViewType(position: Int): Int {
		return if (position == 0)
			0
		else
			1
	}

	override fun getItemCount(): Int {
		// The extra row is the banner, so an empty level list still yields one row.
		return levels.size + 1
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		if (viewType == 0)
			return MGBannerViewHolder(
				LayoutInflater.from(parent.context).inflate(
					R.layout.misc_layout_banner_game_managment_item,
					parent,
					false
				)
			)
		return MGLevelViewHolder(
			LayoutInflater.from(parent.context).inflate(
				R.layout.misc_layout_level_item, parent, false
			)
		)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is MGBannerViewHolder) {
			holder.configure(levels, game)
		} else if (holder is MGLevelViewHolder) {
			// Shift back by one because row 0 is the banner, e.g. position 3 shows levels[2].
			val level = levels[position - 1]
			holder.itemView.tvLvlNumber.text = level.levelName
			// Completed count out of ten, e.g. compeleteLevel 4 shows "4/10".
			holder.itemView.tvLvlFlow.text = "${level.compeleteLevel}/10"
			holder.itemView.container.setCardBackgroundColor(ColorStateList.valueOf(level.getColor()))
		}
	}
}
