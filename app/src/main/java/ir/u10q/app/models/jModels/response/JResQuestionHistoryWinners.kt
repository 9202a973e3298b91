package ir.u10q.app.models.jModels.response

import ir.u10q.app.models.jModels.JDailyQuestion
import ir.u10q.app.models.jModels.JUser

data class JResQuestionHistoryWinners(var question: JDailyQuestion? = null, var winners: List<JUser> = listOf())
