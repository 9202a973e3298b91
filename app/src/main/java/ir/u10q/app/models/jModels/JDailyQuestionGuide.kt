/*
 * Carries a guide's text and link, both null when not given.
 */
package ir.u10q.app.models.jModels

data class JDailyQuestionGuide(
    var text: String? = null,
    var link: String? = null
)
