/*
 * Keeps a row's view plus the answer last bound to it, checked by delayed reveals and clicks.
 */
package ir.u10q.app.app.components.widgets.myQuizQuestionView

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.models.jModels.JQuestionAnswer

class MyQuizQuestionViewAnswerViewHolder(val view: View): RecyclerView.ViewHolder(view) {
    lateinit var answer: JQuestionAnswer
}
