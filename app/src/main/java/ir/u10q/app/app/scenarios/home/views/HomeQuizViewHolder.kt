/*
 * Holds one quiz row of the home list together with the quiz last bound to it. QuizPreDrawRunnable
 * sets that quiz and uses getDrawable when styling the action button.
 */
package ir.u10q.app.app.scenarios.home.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.helpers.ResourceComponent
import ir.u10q.app.helpers.ResourceComponentImpl
import ir.u10q.app.models.jModels.JQuiz

class HomeQuizViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView), ResourceComponent {
    /**
     * Compared by identity inside the countdown tick, so a tick stops once this row shows a
     * different quiz.
     */
    var quiz: JQuiz? = null
    val resourceComponent = ResourceComponentImpl(rootView.context)

    /**
     * Resolves through the context of the row view given to resourceComponent.
     */
    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(resourceComponent.context, id)

    override fun resourceContext(): Context
        = resourceComponent.context
}
