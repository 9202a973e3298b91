/*
 * Binds quiz answer options into RecyclerView rows and styles each one by state. Before a correct
 * id is known, the selected option is highlighted. Once it is known, each row shows a result bar
 * whose guideline is animated by that option's share of totalCount, with notDataAnswers matched to
 * answers by position. When showResults is set and no pick has been made through selectAnswer,
 * option texts start blank and appear after a delay. Taps reach quizView.forwardToDelegate only
 * while selectedId is null. selectAnswer records a pick, marks the adapter answered and rebinds
 * every row.
 */
package ir.u10q.app.app.components.widgets.myQuizQuestionView

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.extensions.persianDigits
import ir.u10q.app.R
import ir.u10q.app.helpers.GeneralFunctions
import ir.u10q.app.helpers.MyCompat
import ir.u10q.app.models.jModels.JNotDataAnswer
import ir.u10q.app.models.jModels.JQuestionAnswer
import kotlin.math.min
import kotlinx.android.synthetic.main.item_quiz_answer.view.*

class MyQuizQuestionViewAnswersAdapter(
    val context: Context,
    val answers: Array<JQuestionAnswer>,
    var selectedId: Int?,
    val correctId: Int?,
    val quizView: MyQuizQuestionView,
    val notDataAnswers: Array<JNotDataAnswer>,
    val totalCount: Int?,
    val showResults: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Set only by selectAnswer and never cleared; once true, rows show their text at once instead
    // of the delayed reveal.
    private var answered = false

    fun selectAnswer(id: Int) {
        selectedId = id
        answered = true
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return answers.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MyQuizQuestionViewAnswerViewHolder) {
            val answerData = answers[position]
            val answerSelected = selectedId
            val answerCorrect = correctId
            // Counts are matched by index, so if notDataAnswers is shorter than answers the count
            // is null. That blanks the count label and sets the result ratio to 1.
            val answerCount = if(notDataAnswers.size > position) notDataAnswers[position].ct else null
            val showIndicator = showResults && !answered
            val showPlainText = !showIndicator

            holder.answer = answerData

            if(showPlainText){
                holder.view.tvAnswer.text = answerData.tx
            }else{
                // Cleared first so a recycled row does not show the previous answer's text until
                // the delayed reveal runs.
                holder.view.tvAnswer.text = ""
                // reveal the answers one after another, delayed by their id; skipped if a rebind
                // has given the holder another answer meanwhile
                GeneralFunctions.runWithDelay((answerData.id.toFloat() / 9) + 0.2f){
                    if (holder.answer === answerData) holder.view.tvAnswer.animateText(answerData.tx)
                }
            }

            if (answerCorrect != null) {
                val backResource =
                    when {
                        // Order matters: because the correct check comes first, a pick that is
                        // correct gets the correct style, not the incorrect-selected one.
                        answerData.id == answerCorrect ->
                            R.drawable.bg_rounded_4_correct
                        answerData.id == answerSelected ->
                            R.drawable.bg_rounded_4_incorrect_selected
                        else -> {
                            R.drawable.bg_rounded_4_correct_rate
                        }
                    }

                holder.view.tvAnswer.setTextColor(
                    ContextCompat.getColor(holder.view.context, R.color.textBlack)
                )

                holder.view.vwResult.background =
                    ContextCompat.getDrawable(holder.view.context, backResource)

                val box = holder.view.glResult.layoutParams as ConstraintLayout.LayoutParams
                // Reset to 1 before animating, so each bind, including one on a reused row, starts
                // the animation from the same point.
                box.guidePercent = 1f
                holder.view.glResult.layoutParams = box

                // share of the total answers given to this option, capped at 1
                val resultRatio =
                    if(answerCount != null && totalCount != null && answerCount >= 0 && totalCount >= 0) {
                         min(1f, ((answerCount / totalCount.toFloat())))
                    }else{
                        1f
                    }

                val correctRatio =
                    if(answerCorrect == answerData.id && answerCount == 0){
                        1f
                    }else
                        resultRatio


                // Animates the guideline to 1 minus the ratio; for example, 3 of 12 answers gives
                // 0.25 and a target of 0.75.
                MyCompat
                    .animateGuideline(
                        holder.view.clAnswer,
                        R.id.glResult,
                        1.0f - correctRatio,
                        600L
                    )



            } else {
                // Removes any result drawable left on a recycled row by an earlier bind that had a
                // correct id.
                holder.view.vwResult.background = null
                when (answerData.id) {
                    answerSelected -> {
                        holder.view.clAnswer.background =
                            ContextCompat.getDrawable(
                                holder.view.context,
                                R.drawable.bg_rounded_4_positive
                            )
                        holder.view.tvAnswer.setTextColor(Color.WHITE)
                    }
                    else -> {
                        holder.view.clAnswer.background =
                            ContextCompat.getDrawable(
                                holder.view.context,
                                R.drawable.bg_rounded_4_grey_100
                            )
                        holder.view.tvAnswer.setTextColor(
                            ContextCompat.getColor(holder.view.context, R.color.textBlack)
                        )
                    }
                }
            }

            // A null count sets null text, which clears the label.
            holder.view.tvAnswerCount.text = answerCount?.persianDigits
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val holder: MyQuizQuestionViewAnswerViewHolder

        view = LayoutInflater.from(context).inflate(R.layout.item_quiz_answer, parent, false)
        holder = MyQuizQuestionViewAnswerViewHolder(view)

        holder.view.clAnswer.setOnClickListener {
            val answer = holder.answer.id
            // Only the first choice is forwarded; once selectedId is set, by the constructor or by
            // selectAnswer, further taps are ignored.
            if(selectedId == null) {
                quizView.forwardToDelegate(answer)
            }
        }

        return holder
    }
}
