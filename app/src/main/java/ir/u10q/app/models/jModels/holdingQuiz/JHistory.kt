package ir.u10q.app.models.jModels.holdingQuiz

import java.io.Serializable

/*
    class makes:
    - for looking at quiz history usages of user
 */
data class JHistory(
    var inGame: Boolean = true,
    var lastAnswer: Int? = null,
    var lifeUsages: Int = 0,
    var comebackUsages: Int = 0,
) : Serializable
