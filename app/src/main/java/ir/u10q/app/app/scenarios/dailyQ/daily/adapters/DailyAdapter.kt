/*
 * Lays out one daily question as a list: a question row, one row per answer option, then an action
 * row. getItemCount and getItemViewType derive each row's kind from its position alone,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder styles each row from the
 * single question object. Option and action rows call back into the hosting fragment to submit an
 * answer or show winners; nothing in this class replaces the question once constructed.
 */
package ir.u10q.app.app.scenarios.dailyQ.daily.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.scenarios.dailyQ.daily.DailyFragment
import ir.u10q.app.app.scenarios.dailyQ.daily.views.DailyActionViewHolder
import ir.u10q.app.app.scenarios.dailyQ.daily.views.DailyOptionViewHolder
import ir.u10q.app.app.scenarios.dailyQ.daily.views.DailyQuestionViewHolder
import ir.u10q.app.helpers.analytics.AnalyticHelper
import ir.u10q.app.models.jModels.JDailyQuestion

/**
 * DailyAdapter
 * Extends RecyclerView.Adapter
 */
class DailyAdapter(context: Context, question: JDailyQuestion, fragment: DailyFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var question: JDailyQuestion
    private var context: Context
    private var fragment: DailyFragment

    /**
     * Default constructor
     */
    init {
        this.context = context
        this.question=question
        this.fragment=fragment
    }

    /**
     * Override default method to return view holder based on view type
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when(viewType){
            0 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.main_daily_item_question, parent, false)
                DailyQuestionViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.main_daily_item_info, parent, false)
                DailyActionViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.main_daily_item_option, parent, false)
                DailyOptionViewHolder(view)
            }
        }
    }

    /**
     * Override default method to return items count
     */
    override fun getItemCount(): Int {
        // Two fixed rows (question and action) plus one per answer; a null answer list leaves only
        // those two. With 4 answers this gives 6 rows: position 0 question, 1–4 options, 5 action.
        return question.answers?.count()?.plus(2) ?: 2
    }

    /**
     * Override default method to return view type based on position
     */
    override fun getItemViewType(position: Int): Int {
        // Position 0 is matched before the last position, and itemCount is at least 2, so the two
        // never coincide; these codes must match the cases in onCreateViewHolder.
        return when (position){
            0 -> 0
            itemCount-1 -> 2
            else -> 1
        }
    }

    /**
     * Override default method to bind view
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when(holder){
            is DailyQuestionViewHolder -> {
                holder.bind(question)
                return
            }
            is DailyOptionViewHolder -> {

                // The adapter position doubles as the 1-based option number: position 1 reads
                // answers[0], and the same position is compared with myAnswer.answer and
                // question.answer.
                val description = question.answers!![position - 1].text
                val answered = question.myAnswer?.answer == position
                // True or false when the correct answer is known, null when question.answer is
                // null, which the branches below treat as a separate case.
                val correct = question.answer?.equals(position)

                // Finished either by status 1 or once any answer of the user is recorded.
                val done = question.status == 1 || question.myAnswer?.answer != null
                val view = holder.view.findViewById<MyRegularTextView>(R.id.tvOption)

                view.text = description
                val context = holder.view.context

                // Branches are tried in order: the correct option always gets the correct style;
                // before finishing, every other option shows the default style; afterwards the
                // user's pick is marked incorrect, or info-styled when correctness is unknown, and
                // the rest are greyed. Example: answer 2, myAnswer 3, position 3 gives the
                // incorrect style.
                if (!done && correct != true) {
                    view.background = ContextCompat.getDrawable(context, R.drawable.bg_ans_default)
                    view.setTextColor(ContextCompat.getColor(context, R.color.cosmic_latte))
                } else if (correct == true) {
                    view.background = ContextCompat.getDrawable(context, R.drawable.bg_ans_correct)
                    view.setTextColor(Color.WHITE)
                } else if (answered) {
                    if (correct == null) {
                        view.background = ContextCompat.getDrawable(context, R.drawable.bg_btn_info)
                    } else {
                        view.background = ContextCompat.getDrawable(context, R.drawable.bg_ans_incorrect)
                    }

                    view.setTextColor(Color.WHITE)
                } else {
                    view.background = ContextCompat.getDrawable(context, R.drawable.bg_ans_blank)
                    view.setTextColor(ContextCompat.getColor(context, R.color.cadetgrey))
                }

                // Each bind replaces the listener with this bind's position and flag; tapping the
                // option equal to question.answer does nothing.
                holder.view.setOnClickListener {
                    if(correct == false || correct == null){
                        fragment.submitAnswer(position)
                    }
                }
            }
            is DailyActionViewHolder -> {

                // Only status 1 switches this row to the guide button; a recorded user answer
                // alone does not, unlike the option rows.
                val done = question.status == 1
                val guide = question.guide
                val context = holder.view.context

                if (done){
                    val button = holder.view.findViewById<MyRegularButton>(R.id.btnInfo)
                    button.text = guide?.text ?: context.getString(R.string.guideline)
                    // Without a link the button takes the default background and text colour,
                    // matching the click handler below, which then does nothing.
                    button.background = ContextCompat.getDrawable(context, if(guide?.link == null) R.drawable.bg_ans_default else R.drawable.bg_btn_info)
                    button.setTextColor(if(guide?.link == null) ContextCompat.getColor(context, R.color.cosmic_latte) else Color.WHITE)
                    button.setOnClickListener {
                        val link = guide?.link
                        if (link != null){
                            ContextCompat.startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(link)), null)
                            AnalyticHelper(fragment.context!!).logFirebaseEvent("daily_guide", mapOf("daily_question" to ""))
                        }
                    }
                } else {
                    val button = holder.view.findViewById<MyRegularButton>(R.id.btnInfo)
                    // Before the question is finished the same button opens the winners list
                    // through the fragment instead.
                    button.text = context.getString(R.string.dailyWin)
                    button.background = ContextCompat.getDrawable(context, R.drawable.bg_btn_info)
                    button.setTextColor(Color.WHITE)
                    button.setOnClickListener {
                        fragment.showWinners()
                    }
                }
            }
        }
    }

}
