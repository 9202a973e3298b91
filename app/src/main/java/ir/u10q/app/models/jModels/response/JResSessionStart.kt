/*
 * The session-start reply. Only session is required. quizzes defaults to an empty array, while
 * theme, sliders, the daily question, videos, solo quizzes and update default to null and must be
 * null-checked. Data-class equality compares the arrays by reference.
 */
package ir.u10q.app.models.jModels.response

import ir.u10q.app.models.jModels.JDailyQuestion
import ir.u10q.app.models.jModels.JQuiz
import ir.u10q.app.models.jModels.JSession
import ir.u10q.app.models.jModels.JSlider
import ir.u10q.app.models.jModels.JTheme
import ir.u10q.app.models.jModels.JUpdate
import ir.u10q.app.models.jModels.JVideo
import ir.u10q.app.models.jModels.miscellaneousGame.JMiscellaneousGame

data class JResSessionStart(
    var session: JSession,
    var theme: JTheme? = null,
    var quizzes: Array<JQuiz> = arrayOf(),
    var sliders: Array<JSlider>? = null,
    var dailyQuestion: JDailyQuestion? = null,
    var videos: Array<JVideo>? = null,
    var soloQuiz: Array<JMiscellaneousGame>? = null,
    var update: JUpdate? = null
)
