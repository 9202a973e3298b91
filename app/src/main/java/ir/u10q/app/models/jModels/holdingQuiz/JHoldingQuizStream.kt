package ir.u10q.app.models.jModels.holdingQuiz

import java.io.Serializable

/*
    class makes:
    - for joining to quiz stream
 */
data class JHoldingQuizStream(
    val chatBackground: String? = "",
    val link: String? = "",
    val playerSettings: JHoldingQuizStreamPlayerSettings? = JHoldingQuizStreamPlayerSettings()
) : Serializable
