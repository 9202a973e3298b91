/*
 * A quiz-join reply in which the quiz is required and the other fields default to new objects.
 * Because it is Serializable, it can be written only if every type it holds is serializable too.
 */
package ir.u10q.app.models.jModels.response

import ir.u10q.app.models.jModels.JIncomeToLife
import ir.u10q.app.models.jModels.holdingQuiz.JComments
import ir.u10q.app.models.jModels.holdingQuiz.JHistory
import ir.u10q.app.models.jModels.holdingQuiz.JHoldingQuiz
import java.io.Serializable

data class JResQuizActionJoin(
    var quiz: JHoldingQuiz,
    var history: JHistory = JHistory(),
    var comments: JComments = JComments(),
    var income2life: JIncomeToLife = JIncomeToLife()
) : Serializable
