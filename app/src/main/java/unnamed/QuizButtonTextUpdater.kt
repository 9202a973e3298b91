package unnamed

import com.google.firebase.iid.zzb
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.app.scenarios.quiz.QuizActivity

/**
 * Kind 0 updates the button text; other kinds end the countdown, not as an exit.
 */
internal class QuizButtonTextUpdater(private val kind: Int, private val activity: QuizActivity) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val btn = activity.findViewById<MyRegularButton>(R.id.btnDialogAction)
                // A null countdown is shown as 0.
                btn.text = activity.getString(2131624151, zzb.a(activity.dialogTicks ?: 0))
                // the player leaves the game once the countdown reaches zero
                if (activity.dialogTicks == 0) {
                    activity.logic.currentJoin()?.history?.isInGame = false
                }
            }
            else -> {
                // Null dialogTicks never matches the zero check.
                activity.dialogTicks = null
                activity.hideDialogIfVisible()
                activity.logic.finishDialogCountdown(isExit = false)
            }
        }
    }
}
