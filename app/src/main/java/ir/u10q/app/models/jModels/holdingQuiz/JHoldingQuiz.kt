package ir.u10q.app.models.jModels.holdingQuiz

import java.io.Serializable

/*
    class makes:
    - life and comeback usable
    - award info of holding quiz
 */
data class JHoldingQuiz(
    val usableLifes : Int = 0,
    val usableComebacks : Int = 0,
    var award: JHoldingQuizAward? = JHoldingQuizAward(),
    var stream : JHoldingQuizStream? = null
) : Serializable
