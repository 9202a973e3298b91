/*
 * Turns a banner tap into one onClick call carrying a not-started flag and the game. The holder
 * and list kept here must be the ones the adapter draws from, or the index picks the wrong game.
 */
package ir.u10q.app.app.scenarios.miscellaneousGame.selectGame.views

import android.view.View

import ir.u10q.app.models.jModels.miscellaneousGame.JMiscellaneousGame

/**
 * Click handler for a game banner row; it resolves the game from the holder's position at click
 * time.
 */
class SGBannerClickListener(
    val holder: SGBannerViewHolder,
    val gamesList: List<JMiscellaneousGame>,
    val onClick: (Boolean, JMiscellaneousGame) -> Unit
) : View.OnClickListener {

    /**
     * For example, a tap on adapter row 3 picks gamesList[2].
     */
    override fun onClick(view: View) {
        // Subtracts one because adapter row 0 is not a game, so the first game sits at row 1.
        val game = this.gamesList[this.holder.adapterPosition - 1]
        // A null progress marks a game that was never started; that flag is the callback's
        // first argument.
        val isNotStarted = game.progress == null

        this.onClick.invoke(isNotStarted, game)
    }
}
