/*
 * Sends quiz actions over WebService.requestSocket and applies each result to a weakly held
 * QuizActivity: answering, using a life, using a comeback and posting a comment. Each action
 * builds a success and an error callback. Each callback fetches the activity again and touches it
 * only if it is non-null and isAlive(). The fields lastAnsweredNb, pendingLifeNb and
 * pendingComebackNb store the current question's nb while a call is guarded, so a repeat call for
 * the same question returns early. A value of -1 means no guard is set. Because the guards compare
 * against question?.nb, question should be set before these methods are called.
 */
package ir.u10q.app.app.scenarios.quiz

import ir.u10q.app.app.components.MyLogic
import ir.u10q.app.constants.URLs
import ir.u10q.app.models.jModels.JComment
import ir.u10q.app.models.jModels.JQuestion
import ir.u10q.app.models.jModels.JUser
import ir.u10q.app.models.jModels.response.JResQuizActionJoin
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.services.webservise.WebService

/**
 * The weak reference keeps pending callbacks from holding the activity in memory, which is why
 * each callback calls get() again.
 */
class QuizLogic(val activityRef: java.lang.ref.WeakReference<QuizActivity>) : MyLogic() {
    fun useLife(fromIncome: Boolean) {
        // When question is null, question?.nb is null and never equals an Int. The guard then
        // never blocks, and the field is set to 0.
        if (this.pendingLifeNb == this.question?.nb) {
            return
        }
        this.pendingLifeNb = this.question?.nb ?: 0
        // This can already be null if the activity is gone; it is passed to requestSocket as it
        // is.
        val applicationContext = activityRef.get()
        // On success the guard is cleared and lifeUsages counts up before a life is
        // consumed; a life bought with income (i2l) is used at once, so no stored life is taken.
        val onSuccess: (JResponse<Any?>) -> Unit = { _: JResponse<Any?> ->
            pendingLifeNb = -1
            lifeUsages += 1
            val quizActivity: QuizActivity? = activityRef.get()
            if (quizActivity != null) {
                if (quizActivity.isAlive() && !fromIncome) {
                    quizActivity.consumeLife()
                }
            }
            Unit
        }
        // The guard is reset to -1 so the same question can try again, and lifeUsages is left
        // unchanged.
        val onError: (JResponse<Any?>) -> Unit = { response: JResponse<Any?> ->
            pendingLifeNb = -1
            val quizActivity: QuizActivity? = activityRef.get()
            if (quizActivity != null) {
                if (quizActivity.isAlive()) {
                    quizActivity.showError(response)
                }
            }
            Unit
        }
        // The i2l flag is sent only when fromIncome is true; otherwise no parameters are sent.
        val params: HashMap<String, String>? = if (fromIncome) hashMapOf<String, String>("i2l" to "true") else null
        WebService.requestSocket(
            applicationContext,
            URLs.quizActionRoot,
            URLs.useLife,
            params,
            onSuccess,
            onError,
        )
    }

    /**
     * Follows useLife for comebacks but has no income option, and it sends an empty map rather
     * than null.
     */
    fun useComeback() {
        // This is the same per-question guard, tracked separately in pendingComebackNb.
        if (this.pendingComebackNb == this.question?.nb) {
            return
        }
        this.pendingComebackNb = this.question?.nb ?: 0
        val applicationContext = activityRef.get()
        // comebackUsages is counted even when the activity is gone; only consumeTicket depends on
        // the activity being alive.
        val onSuccess: (JResponse<Any?>) -> Unit = { _: JResponse<Any?> ->
            pendingComebackNb = -1
            comebackUsages += 1
            val quizActivity: QuizActivity? = activityRef.get()
            if (quizActivity != null) {
                if (quizActivity.isAlive()) {
                    quizActivity.consumeTicket()
                }
            }
            Unit
        }
        // On failure pendingComebackNb is cleared so this request can be retried.
        val onError: (JResponse<Any?>) -> Unit = { response: JResponse<Any?> ->
            pendingComebackNb = -1
            val quizActivity: QuizActivity? = activityRef.get()
            if (quizActivity != null) {
                if (quizActivity.isAlive()) {
                    quizActivity.showError(response)
                }
            }
            Unit
        }
        WebService.requestSocket(
            applicationContext,
            URLs.quizActionRoot,
            URLs.useComeback,
            HashMap<String, String>(),
            onSuccess,
            onError,
        )
    }

    /**
     * There is no guard here, so each call sends its own request.
     */
    fun sendComment(comment: String) {
        val applicationContext = activityRef.get()
        val onSuccess: (JResponse<Any?>) -> Unit = { _: JResponse<Any?> ->
            val quizActivity: QuizActivity? = activityRef.get()
            if (quizActivity != null) {
                if (quizActivity.isAlive()) {
                    // The comment is added to the local list only after the server accepts it.
                    // currentUser must be non-null, since !! throws otherwise.
                    comments.add(JComment(quizActivity.globals.currentUser!!, comment))
                    quizActivity.resetCommentInput()
                }
            }
            Unit
        }
        val onError: (JResponse<Any?>) -> Unit = { response: JResponse<Any?> ->
            val quizActivity: QuizActivity? = activityRef.get()
            if (quizActivity != null) {
                if (quizActivity.isAlive()) {
                    quizActivity.showError(response)
                }
            }
            Unit
        }
        // The text is sent unchanged under the key "tx".
        val params = hashMapOf<String, String>("tx" to comment)
        WebService.requestSocket(
            applicationContext,
            URLs.quizComment,
            URLs.create,
            params,
            onSuccess,
            onError,
        )
    }

    /**
     * The guard stays set after a successful answer, so a question can be answered only once. For
     * example, if submitAnswer(1) on question nb 3 sets lastAnsweredNb to 3, a later
     * submitAnswer(2) returns at once. Only an error resets it to -1.
     */
    fun submitAnswer(answerIndex: Int) {
        if (this.lastAnsweredNb == this.question?.nb) {
            return
        }
        this.lastAnsweredNb = this.question?.nb ?: 0
        val applicationContext = activityRef.get()
        val onSuccess: (JResponse<Any?>) -> Unit = { _: JResponse<Any?> ->
            val quizActivity: QuizActivity? = activityRef.get()
            if (quizActivity != null) {
                if (quizActivity.isAlive()) {
                    // The chosen option is marked only after the server accepts the answer.
                    quizActivity.setSelectedOption(answerIndex)
                }
            }
            Unit
        }
        val onError: (JResponse<Any?>) -> Unit = { response: JResponse<Any?> ->
            lastAnsweredNb = -1
            val quizActivity: QuizActivity? = activityRef.get()
            if (quizActivity != null) {
                if (quizActivity.isAlive()) {
                    quizActivity.showError(response)
                }
            }
            Unit
        }
        val map: HashMap<String, String> = hashMapOf<String, String>(
            "ai" to answerIndex.toString(),
        )
        WebService.requestSocket(
            applicationContext,
            URLs.quizActionRoot,
            URLs.answerQuestion,
            map,
            onSuccess,
            onError,
        )
    }

    /**
     * Grows through sendComment; nothing here clears it.
     */
    var comments: ArrayList<JComment> = ArrayList()

    var award: String? = null
    var draftComment: String? = null
    var joinResult: JResQuizActionJoin? = null
    /**
     * Holds the nb of the answered question, or -1 if there is none.
     */
    var lastAnsweredNb: Int = -1
    /**
     * Holds the nb of the question while its request is pending, or -1; it is reset by both
     * callbacks.
     */
    var pendingLifeNb: Int = -1
    var pendingComebackNb: Int = -1
    var question: JQuestion? = null
    /**
     * Counts successful uses and only ever goes up here.
     */
    var lifeUsages: Int = 0
    var comebackUsages: Int = 0
    var users: ArrayList<JUser> = ArrayList()
}
