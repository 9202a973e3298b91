/*
 * Shows one quiz question with a countdown, and later the result for that question, reporting
 * picks to a QuizActivity delegate. showQuestion fills the text and an answers adapter, animates
 * the progress bar over question.tm seconds and starts one-second ticks on `ticker`. Each
 * countDown call decrements secondsLeft and, in answering mode, vibrates during the last seconds.
 * At zero it locks the answers and, three seconds later, hides the view unless a different
 * question has arrived. showResult swaps in a result adapter and reuses countDown without locking
 * or vibration to show the outcome for seven seconds.
 */
package ir.u10q.app.app.components.widgets.myQuizQuestionView

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ir.u10q.app.extensions.persianDigits

import ir.u10q.app.R
import ir.u10q.app.app.components.widgets.MyAnRegularTextView
import ir.u10q.app.app.components.widgets.MyLightTextView
import ir.u10q.app.app.components.widgets.MyRegularTextView
import ir.u10q.app.app.components.widgets.ProgressBarAnimation
import ir.u10q.app.app.scenarios.quiz.QuizActivity
import ir.u10q.app.models.jModels.JNotData
import ir.u10q.app.models.jModels.JQuestion

class MyQuizQuestionView : ConstraintLayout {


    /**
     * This holds the question last passed to showQuestion; its nb is what the delayed hide
     * compares against.
     */
    private var question: JQuestion? = null

    private var answersAdapter: MyQuizQuestionViewAnswersAdapter? = null

    /**
     * This is the value shown by lblTimer. It is overwritten by showQuestion with question.tm and
     * by showResult with 7.
     */
    private var secondsLeft: Int = 10

    // One countdown at a time: a new question or result drops the pending tick of the last one.
    private val ticker = Handler()

    /**
     * When this is null, every delegate call is skipped.
     */
    var delegate: QuizActivity? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // This constructor takes only an AttributeSet, so the view can be created only from XML.
        // It starts GONE until the first question or result.
        ViewGroup.inflate(context, R.layout.my_quiz_question_view, this)
        this.visibility = View.GONE
    }

    fun forwardToDelegate(answerId: Int) {
        delegate?.submitAnswer(answerId)
    }

    fun selectAnswer(id: Int) {
        answersAdapter?.selectAnswer(id)
    }

    fun setLifeText(life: Int) {
        findViewById<MyLightTextView>(R.id.tvLife).text = life.persianDigits
    }

    fun setUsersCountText(usersCount: Int) {
        findViewById<MyLightTextView>(R.id.tvUsersCount).text = usersCount.persianDigits
    }

    fun showQuestion(question: JQuestion) {
        this.question = question

        // This resets the label, because showResult replaces its text with the outcome message.
        findViewById<MyRegularTextView>(R.id.lblTimeFinished).text =
            context.getString(R.string.timeFinished)
        findViewById<MyRegularTextView>(R.id.lblTimeFinished).visibility = View.INVISIBLE
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        if (findViewById<MyRegularTextView>(R.id.lblTimer).visibility != View.VISIBLE)
            findViewById<MyRegularTextView>(R.id.lblTimer).visibility = View.VISIBLE


        findViewById<MyAnRegularTextView>(R.id.tvQuestion).text = question.tx

        // The adapter is built for answering: no selected or correct answer, no vote counts and no
        // total, and the final flag is true here where showResult passes false.
        answersAdapter = MyQuizQuestionViewAnswersAdapter(
            context,
            question.ar,
            null,
            null,
            this,
            emptyArray(),
            null,
            true
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = answersAdapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // This collapses the delegate's top panel while a question is open, whereas showResult
        // hides it.
        delegate?.collapseTopPanel()


        // For example, with tm = 10 the label shows 10, and ten ticks one second apart bring it to
        // 0.
        secondsLeft = question.tm

        findViewById<MyRegularTextView>(R.id.lblTimer).text = secondsLeft.toString()
        Log.d("quizTest", "questionTime: ${secondsLeft}")
        this.visibility = View.VISIBLE
        // Pending ticks are cleared before the first new tick is posted, so a countdown from an
        // earlier question cannot run alongside this one.
        ticker.removeCallbacksAndMessages(null)
        ticker.postDelayed({ countDown() }, 1000)

        val anim =
            ProgressBarAnimation(findViewById(R.id.progressBar), 100f, 0f)
        // The duration is tm seconds in milliseconds, for example 10000 ms for tm = 10, so the bar
        // empties as the timer reaches zero.
        anim.duration = (question.tm * 1000).toLong()
        findViewById<ProgressBar>(R.id.progressBar).startAnimation(anim)
    }

    fun countDown(wantToTimeoutAnswer: Boolean = true) {
        Log.d("quizTest", "countDown: ${secondsLeft}")
        // The label is updated after the decrement, so the first tick after showQuestion shows tm
        // - 1.
        secondsLeft--
        findViewById<MyRegularTextView>(R.id.lblTimer).text = secondsLeft.toString()

        // Vibration happens at 3, 2, 1 and 0, giving four 300 ms pulses, and only in answering
        // mode.
        if (secondsLeft < 4 && wantToTimeoutAnswer) {
            val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v!!.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                v!!.vibrate(300)
            }
        }


        if (secondsLeft == 0) {

            // The question number is captured now so that the check three seconds later can tell
            // whether showQuestion has replaced the question meanwhile.
            val currentQuestionNumber = this.question?.nb
            // Time is up: the answers take no more taps.
            if (wantToTimeoutAnswer) answersAdapter?.selectedId = 0

            findViewById<MyRegularTextView>(R.id.lblTimeFinished).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE

            if (findViewById<MyRegularTextView>(R.id.lblTimer).visibility != View.GONE)
                findViewById<MyRegularTextView>(R.id.lblTimer).visibility = View.GONE


            // On the ticker, so a question or result shown meanwhile drops it.
            ticker.postDelayed({
                // Only hide if no newer question has been shown meanwhile
                if (currentQuestionNumber == this.question?.nb) {
                    Log.d("quizTest", "timeFinish")


                    this.visibility = View.INVISIBLE
                    this.delegate?.showTopPanel()
                }
            }, 3000)
        } else {
            // The next tick is rescheduled with the same mode, so result countdowns stay silent
            // all the way to zero.
            ticker.postDelayed({ countDown(wantToTimeoutAnswer) }, 1000)
        }

    }

    /**
     * The outcome is chosen in this order: correct when cr is non-null and equals selectedAnswer,
     * wrong when selectedAnswer is above 0, and otherwise no answer. For example, with cr = 3 a
     * pick of 3 gives bg_true_answer, a pick of 2 gives bg_lock, and 0 gives bg_pink_rounded.
     */
    fun showResult(question: JQuestion, data: JNotData, selectedAnswer: Int) {

        findViewById<MyRegularTextView>(R.id.lblTimeFinished).visibility = View.VISIBLE
        findViewById<MyRegularTextView>(R.id.lblTimeFinished).setTextColor(Color.WHITE)
        findViewById<MyRegularTextView>(R.id.lblTimeFinished).background =
            ContextCompat.getDrawable(
                context,
                if (data.cr != null && selectedAnswer == data.cr) {
                    R.drawable.bg_true_answer
                } else if (selectedAnswer > 0) {
                    R.drawable.bg_lock
                } else {
                    // In the no-answer branch, the text color is changed to gray while the
                    // drawable is being chosen. This overrides the white set just above, which the
                    // other two branches keep.
                    findViewById<MyRegularTextView>(R.id.lblTimeFinished).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorGray
                        )
                    )
                    R.drawable.bg_pink_rounded
                }
            )
        findViewById<MyRegularTextView>(R.id.lblTimeFinished).text = context.getString(
            if (data.cr != null && selectedAnswer == data.cr) {
                R.string.quizTrueAnswerText
            } else if (selectedAnswer > 0) {
                R.string.quizFalseAnswerText
            } else {
                R.string.quizNoAnswerText
            }
        )
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE

        if (findViewById<MyRegularTextView>(R.id.lblTimer).visibility != View.GONE)
            findViewById<MyRegularTextView>(R.id.lblTimer).visibility = View.GONE


        findViewById<MyAnRegularTextView>(R.id.tvQuestion).text = question.tx


        // The total is the sum of every entry's ct, with null counted as 0. For example, counts 5,
        // null and 3 give 8, and a null data.an gives a null total.
        answersAdapter = MyQuizQuestionViewAnswersAdapter(
            context, question.ar,
            selectedAnswer, data.cr ?: 0, this,
            data.an ?: emptyArray(),
            data.an?.sumBy { it.ct ?: 0 },
            false
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = answersAdapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        delegate?.hideTopPanel()

        // This does not update this.question, so the later hide compares against the last shown
        // question's nb. Seven silent ticks run, then the view hides three seconds later, about
        // ten seconds in all, unless a new question arrives.
        secondsLeft = 7

        this.visibility = View.VISIBLE
        ticker.removeCallbacksAndMessages(null)
        ticker.postDelayed({ countDown(false) }, 1000)
    }
}
