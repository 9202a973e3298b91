/*
 * Fills the header row of the daily question with a status tag, the question text and an optional
 * image. bind reads everything from the passed question and sets visibility in both directions, so
 * a reused view never keeps the tag or image of an earlier bind.
 */
package ir.u10q.app.app.scenarios.dailyQ.daily.views

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.extensions.dp
import ir.u10q.app.extensions.withBaseUrl
import ir.u10q.app.models.jModels.JDailyQuestion

class DailyQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private var view: View

    init {
        this.view = view
    }

    fun bind(question: JDailyQuestion){

        val done = question.status == 1
        if (done){
            view.findViewById<MyRegularTextView>(R.id.tvTag).visibility = View.GONE
        } else {
            val tag = view.findViewById<MyRegularTextView>(R.id.tvTag)
            tag.visibility = View.VISIBLE
            // A missing answer becomes 0, and only values above 0 count as submitted. Example:
            // myAnswer 2 with answer 2 shows the correct tag; myAnswer 2 with answer 3 shows
            // wrong.
            val selected = question.myAnswer?.answer ?: 0

            if (selected > 0){
                if (question.answer == question.myAnswer?.answer) {
                    tag.text = view.context.getString(R.string.correct)
                    tag.background = ContextCompat.getDrawable(view.context, R.drawable.bg_tag_correct)
                } else {
                    tag.text = view.context.getString(R.string.wrong)
                    tag.background = ContextCompat.getDrawable(view.context, R.drawable.bg_tag_incorrect)
                }
            } else {
                tag.text = view.context.getString(R.string.submitAnswer)
                // The prompt to answer reuses the incorrect tag background.
                tag.background = ContextCompat.getDrawable(view.context, R.drawable.bg_tag_incorrect)
            }
        }

        val questionView = view.findViewById<MyRegularTextView>(R.id.tvQuestion)
        questionView.text = question.text

        if (question.media != null){
            val img = view.findViewById<ImageView>(R.id.imageHeader)
            img.visibility = View.VISIBLE
            // The media value passes through withBaseUrl before loading, and the corner radius is
            // 16 converted by the dp extension for this context.
            Glide.with(img.context)
                .load(question.media!!.withBaseUrl())
                .centerCrop()
                .apply(RequestOptions().transform(RoundedCorners(16.dp(view.context)))).into(img)
        } else {
            view.findViewById<ImageView>(R.id.imageHeader).visibility = View.GONE
        }

    }

}
