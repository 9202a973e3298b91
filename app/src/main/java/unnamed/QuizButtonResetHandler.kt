/*
 * Serves a QuizActivity dialog: kind 0 refreshes the action button with the remaining ticks in
 * Persian digits, and any other kind ends the countdown, hides the dialog and spends a comeback
 * through the activity's logic.
 */
package unnamed

import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.app.scenarios.quiz.QuizActivity
import ir.u10q.app.extensions.persianDigits

internal class QuizButtonResetHandler(private val kind: Int, private val activity: QuizActivity) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val btn = activity.findViewById<MyRegularButton>(R.id.btnDialogAction)
                // A null tick count is shown as 0, but the check below fires only on an actual 0.
                btn.text = activity.getString(2131624149, (activity.dialogTicks ?: 0).persianDigits)
                // the player leaves the game once the countdown reaches zero
                if (activity.dialogTicks == 0) {
                    activity.getLogic().joinResult?.history?.inGame = false
                }
            }
            else -> {
                // Once this is null, a later kind-0 call shows 0 without marking the player out of
                // the game.
                activity.dialogTicks = null
                activity.hideDialogIfVisible()
                activity.getLogic().useComeback()
            }
        }
    }
}
