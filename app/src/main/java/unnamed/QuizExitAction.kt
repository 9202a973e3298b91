/*
 * For a QuizActivity dialog, kind 0 only checks whether the countdown hit zero, without touching
 * the button, and any other kind clears the countdown, hides the dialog and uses a life with
 * fromIncome set to true.
 */
package unnamed

import ir.u10q.app.app.scenarios.quiz.QuizActivity

internal class QuizExitAction(private val kind: Int, private val activity: QuizActivity) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // the player leaves the game once the countdown reaches zero
                if (activity.dialogTicks == 0) {
                    activity.getLogic().joinResult?.history?.inGame = false
                }
            }
            else -> {
                // After this, kind 0 no longer sets inGame, since null is not 0.
                activity.dialogTicks = null
                activity.hideDialogIfVisible()
                activity.getLogic().useLife(fromIncome = true)
            }
        }
    }
}
