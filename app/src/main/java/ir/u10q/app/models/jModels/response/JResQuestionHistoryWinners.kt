/*
 * A reply with an optional question and its winners array, empty by default.
 */
package ir.u10q.app.models.jModels.response

import ir.u10q.app.models.jModels.JDailyQuestion
import ir.u10q.app.models.jModels.JWinner

data class JResQuestionHistoryWinners(var question: JDailyQuestion? = null, var winners: Array<JWinner> = arrayOf())
