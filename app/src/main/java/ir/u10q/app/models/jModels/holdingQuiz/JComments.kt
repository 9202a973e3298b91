package ir.u10q.app.models.jModels.holdingQuiz

import java.io.Serializable

/*
    class makes:
    - public/private comments
 */
data class JComments (var visibility : Boolean = true) : Serializable
