/*
 * Binds a quiz to a home row when run, and is used as a pre-draw action. It records the quiz on
 * the holder and cancels that quiz's pending tick. A premium quiz that has not started and whose
 * status is not 1 gets a per-second countdown and a blurred image through BlurBuilder. Any other
 * quiz gets its image loaded directly. The award, title and action button are then set from the
 * status. When the countdown reads zero, the tick queues a fresh instance for the next pre-draw so
 * the row is bound again.
 */
package ir.u10q.app.app.scenarios.home.views

import android.graphics.Color
import android.os.Handler
import android.text.format.DateUtils
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import com.bumptech.glide.Glide
import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.components.widgets.MyRoundedImageView
import ir.u10q.app.extensions.withBaseUrl
import ir.u10q.app.helpers.BlurBuilder
import ir.u10q.app.models.jModels.JQuiz
import java.util.concurrent.TimeUnit

class QuizPreDrawRunnable(private val view: View, private val holder: HomeQuizViewHolder, private val quiz: JQuiz, private val handler: Handler) : Runnable {

    override fun run() {
        // This must happen first, so the identity check in any tick already posted for an earlier
        // quiz sees the new quiz.
        holder.quiz = quiz
        if (holder.rootView.findViewById<MyRegularTextView>(R.id.tv_countDown).visibility != View.GONE) holder.rootView.findViewById<MyRegularTextView>(
            R.id.tv_countDown
        ).visibility = View.GONE
        // Clears the pending tick for this quiz before a new one is stored, so binding the same
        // quiz again does not leave two ticks running.
        handler.removeCallbacks(quiz.timeRunnable)
        // A null conditions map or a missing "premium" entry fails the true comparison and takes
        // the plain image branch.
        if (quiz.participateConditions?.get("premium") == true && !quiz.isQuizStarted() && quiz.status != 1) {
            if (holder.rootView.findViewById<MyRegularTextView>(R.id.tv_countDown).visibility != View.VISIBLE) holder.rootView.findViewById<MyRegularTextView>(
                R.id.tv_countDown
            ).visibility = View.VISIBLE
            // Count down to the quiz start and reconfigure the item once it is reached
            quiz.timeRunnable = Runnable {
                // A row rebound to another quiz ends this quiz's tick, so it never writes into it.
                if (holder.quiz !== quiz) return@Runnable
                // The value is truncated to whole seconds, so 90 500 ms left gives 90, which
                // formatElapsedTime shows as 01:30.
                val seconds: Long = TimeUnit.MILLISECONDS.toSeconds(quiz.startDate.time - System.currentTimeMillis())
                holder.rootView.findViewById<MyRegularTextView>(R.id.tv_countDown)
                    .setText(DateUtils.formatElapsedTime(seconds))
                // The tick re-posts itself before the zero check. The rebinding instance's
                // removeCallbacks cancels that repost.
                handler.postDelayed(quiz.timeRunnable, 1000)
                // Only a reading of exactly 0, meaning under one second left, queues the rebind.
                if (seconds == 0L) OneShotPreDrawListener.add(
                    holder.rootView, QuizPreDrawRunnable(
                        holder.rootView,
                        holder,
                        quiz,
                        handler
                    )
                )
            }
            // The first tick fires one second after the bind.
            handler.postDelayed(quiz.timeRunnable, 1000)
            // A locked premium quiz's image is loaded as a bitmap into BlurBuilder, which is given
            // the row's ivBack.
            Glide.with(holder.rootView.context).asBitmap()
                .load(quiz.media?.withBaseUrl()).placeholder(2131165441).centerCrop()
                .into(BlurBuilder(holder.rootView.context, holder.rootView.findViewById<MyRoundedImageView>(R.id.ivBack)))
        } else {
            Glide.with(holder.rootView.context).load(quiz.media?.withBaseUrl()).placeholder(2131165441)
                .centerCrop().into(holder.rootView.findViewById<MyRoundedImageView>(R.id.ivBack))
        }
        holder.rootView.findViewById<MyRegularTextView>(R.id.tvAward).text = quiz.award
        // Status 1 shows fixed string resources for the title and button on the first drawable.
        // Any other status shows the quiz name, a different label and drawable, and black text.
        if (quiz.status == 1) {
            holder.rootView.findViewById<MyRegularTextView>(R.id.tvTitle).setText(2131624083)
            holder.rootView.findViewById<MyRegularButton>(R.id.btnAction)
                .text = holder.rootView.context.getString(2131624084)
            holder.rootView.findViewById<MyRegularButton>(R.id.btnAction)
                .background = holder.getDrawable(2131165445)
            holder.rootView.findViewById<MyRegularButton>(R.id.btnAction)
                .setTextColor(Color.WHITE)
        } else {
            holder.rootView.findViewById<MyRegularTextView>(R.id.tvTitle).text = quiz.name
            holder.rootView.findViewById<MyRegularButton>(R.id.btnAction)
                .text = holder.rootView.context.getString(2131624085)
            holder.rootView.findViewById<MyRegularButton>(R.id.btnAction)
                .background = holder.getDrawable(2131165481)
            holder.rootView.findViewById<MyRegularButton>(R.id.btnAction)
                .setTextColor(Color.BLACK)
        }
    }
}
