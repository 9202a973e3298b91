/*
 * Holds the daily question and its winners for DailyFragment and makes two server calls:
 * loadQuestion fetches question and winners, and submitAnswer sends the chosen answer. Every
 * callback first checks the weak fragment reference and isActive, so results that arrive after the
 * fragment is gone or inactive are dropped. getTimeRemaining supplies the text the fragment's
 * countdown writes each second.
 */
package ir.u10q.app.app.scenarios.dailyQ.daily

import ir.u10q.app.app.components.MyLogic
import ir.u10q.app.constants.URLs
import ir.u10q.app.extensions.remainingTime
import ir.u10q.app.helpers.Globals
import ir.u10q.app.models.jModels.JDailyQuestion
import ir.u10q.app.models.jModels.JMyAnswer
import ir.u10q.app.models.jModels.JWinner
import ir.u10q.app.models.jModels.response.JResQuestionHistoryWinners
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.services.webservise.WebService
import java.lang.ref.WeakReference

class DailyLogic(
    val fragmentRef: WeakReference<DailyFragment>
) : MyLogic() {

    fun getTimeRemaining(): String? {
        // A null result is written into the countdown view as it is.
        if (question == null || fragmentRef.get() == null || fragmentRef.get()?.isActive() == false) return null
        // Status 1 counts down to this question's endDate. Any other status counts to the
        // startDate of the question cached in Globals, not of this one.
        return when (question?.status) {
            1 -> {
                question!!.endDate?.let { it.remainingTime() }
            }
            else -> {
                Globals.from(fragmentRef.get()?.context!!)
                    .dailyQuestion?.startDate?.let { it.remainingTime() }
            }
        }
    }


    /**
     * Set from Globals by the fragment or by loadQuestion. submitAnswer fills in its myAnswer.
     */
    var question: JDailyQuestion? = null
    /**
     * Filled only by loadQuestion.
     */
    var winners: Array<JWinner>? = null

    fun loadQuestion() {
        val service = WebService(fragmentRef.get()?.context)
        service.request(
            url = URLs.questionHistoryWinners,
            params = hashMapOf<String, String>(),
            responseClass = JResQuestionHistoryWinners::class.java,
            onSuccess = { response: JResponse<JResQuestionHistoryWinners> ->
                val fragment = fragmentRef.get()
                if (fragment != null && fragment.isActive()) {
                    // Assumes a successful response always carries a result.
                    val result = response.result!!
                    question = result.question
                    winners = result.winners
                    // initViews reads question, so the fields are assigned before it runs.
                    fragment.initViews()
                }
            },
            onError = { response: JResponse<*> ->
                val fragment = fragmentRef.get()
                if (fragment != null && fragment.isActive()) {
                    fragment.showMessage(response)
                }
            }
        )
    }

    fun submitAnswer(selectedAnswerIndex: Int) {
        // Sends at most one answer: once onSuccess stores myAnswer, later calls do nothing.
        if (question?.status == 1 && question?.myAnswer == null) {
            val service = WebService(fragmentRef.get()?.context)
            val questionId = question?._id.toString()
            service.request<Any>(
                url = URLs.questionActionAnswer,
                params = hashMapOf("qi" to questionId, "ai" to selectedAnswerIndex.toString()),
                responseClass = null,
                onSuccess = {
                    val fragment = fragmentRef.get()
                    if (fragment != null && fragment.isActive()) {
                        // Storing the answer locally lets the adapter show it and blocks a second
                        // submit.
                        question?.myAnswer = JMyAnswer(selectedAnswerIndex)
                        fragment.onAnswerSubmitted()
                    }
                },
                onError = { response: JResponse<*> ->
                    val fragment = fragmentRef.get()
                    if (fragment != null && fragment.isActive()) {
                        fragment.showMessage(response)
                    }
                }
            )
        }
    }
}
