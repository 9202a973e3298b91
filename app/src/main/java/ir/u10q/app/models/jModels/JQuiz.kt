/*
 * Holds a quiz's id, name, award and start date, plus optional extras.
 */
package ir.u10q.app.models.jModels

import java.util.Date

data class JQuiz(

    var _id: String,

    var name: String,

    var award: String,

    var startDate: Date,

    var timeRunnable: Runnable? = null,

    var tag: String? = null,

    var status: Int? = null,

    var media: String? = null,

    var participateConditions: Map<String, Boolean>? = null
) {
    /**
     * True only when startDate is strictly before the current clock time.
     */
    fun isQuizStarted(): Boolean {
        return startDate.time < System.currentTimeMillis()
    }
}
