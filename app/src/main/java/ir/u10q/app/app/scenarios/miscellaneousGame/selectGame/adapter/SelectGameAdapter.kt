/*
 * Shows a header row with the user's coin count, then one banner row per game, and opens the
 * game-management screen when a banner is tapped. Rows map to games with a one-row offset:
 * position 0 is the header and position p shows games[p - 1]. updateGames replaces the list
 * contents and redraws every row. The same list object is handed to every banner's click listener,
 * so those listeners see each update.
 */
package ir.u10q.app.app.scenarios.miscellaneousGame.selectGame.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import ir.u10q.app.R
import ir.u10q.app.app.scenarios.miscellaneousGame.managment.ManagementGameFragment
import ir.u10q.app.app.scenarios.miscellaneousGame.selectGame.SelectGameFragment
import ir.u10q.app.app.scenarios.miscellaneousGame.selectGame.views.SGBannerClickListener
import ir.u10q.app.app.scenarios.miscellaneousGame.selectGame.views.SGBannerViewHolder
import ir.u10q.app.app.scenarios.miscellaneousGame.selectGame.views.SGHeaderViewHolder
import ir.u10q.app.extensions.toPersianDigits
import ir.u10q.app.extensions.withBaseUrl
import ir.u10q.app.helpers.FragmentName
import ir.u10q.app.helpers.Globals
import ir.u10q.app.models.jModels.miscellaneousGame.JMiscellaneousGame

import kotlinx.android.synthetic.main.item_sg_banner.view.*
import kotlinx.android.synthetic.main.item_sg_header.view.*

class SelectGameAdapter(val fragment: SelectGameFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Kept as one instance and changed in place by updateGames, because each SGBannerClickListener
    // holds this exact list. Assigning a new list here would leave existing listeners reading the
    // old one.
    var games: MutableList<JMiscellaneousGame> = mutableListOf()

    fun updateGames(list: List<JMiscellaneousGame>) {
        games.clear()
        games.addAll(list)
        notifyDataSetChanged()
    }

    // Only position 0 is the header; every other position, including the last, is a banner.
    override fun getItemViewType(position: Int): Int {
        return when (position == 0) {
            true -> VIEW_HEADER
            else -> VIEW_ITEM
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the header: 3 games give 4 rows, and the last row, position 3, binds
        // games[2].
        return games.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SGHeaderViewHolder -> holder.itemView.run {
                // The coin count is read from the current user at bind time, so it only changes
                // when this row is bound again, for example after updateGames.
                tvScore.text = "امتیاز شما ${Globals.from(holder.itemView.context).currentUser?.trivia?.coins}"
            }
            is SGBannerViewHolder -> holder.itemView.run {
                val game = games[position - 1]
                Glide.with(context)
                    .load(game.imageBanner?.withBaseUrl())
                    .placeholder(R.drawable.background)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivGameBanner)
                // A game without progress shows level 0.
                if (game.progress != null) {
                    tvUserLvl.text =
                        "میزان سطح شما ${game.progress?.level}"
                } else {
                    tvUserLvl.text =
                        "میزان سطح شما 0".toPersianDigits()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_HEADER) {
            SGHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_sg_header, parent, false)
            )
        } else {
            // The click listener is attached once per created holder rather than on every bind,
            // and it is given the holder and the shared games list.
            SGBannerViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_sg_banner, parent, false)
            ).also { s: SGBannerViewHolder ->
                s.itemView.setOnClickListener(
                    SGBannerClickListener(
                        holder = s,
                        gamesList = games,
                        onClick = { hasGuide: Boolean, game: JMiscellaneousGame ->
                            val managementGameFragment = ManagementGameFragment().apply {
                                // bundleOf only accepts values a Bundle can store, so game must be
                                // a type such as Parcelable or Serializable, or this throws when
                                // the banner is tapped.
                                arguments = bundleOf(
                                    "hasGuide" to hasGuide,
                                    "gameData" to game
                                )
                            }
                            fragment.push(
                                managementGameFragment,
                                id = FragmentName.MANAGEMENT_GAME_FRAGMENT.name
                            )
                        }
                    )
                )
            }
        }
    }

    companion object {
        private const val VIEW_HEADER = 0
        private const val VIEW_ITEM = 1
    }
}
