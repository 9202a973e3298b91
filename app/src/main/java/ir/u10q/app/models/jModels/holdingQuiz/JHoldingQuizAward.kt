package ir.u10q.app.models.jModels.holdingQuiz

import java.io.Serializable

/*
    class makes:
    - handling prize info when get awarded
    - handling prize viewing
 */
data class JHoldingQuizAward(
    var type: Int = 0,
    var winQ: Int? = null
) : Serializable
