/*
 * Holds one answer's text, which defaults to empty rather than null.
 */
package ir.u10q.app.models.jModels

data class JDailyQuestionAnswer(
    var text: String? = ""
)
