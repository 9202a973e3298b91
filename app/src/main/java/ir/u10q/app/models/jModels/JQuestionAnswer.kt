/*
 * Pairs an answer id with its text tx; both fields have defaults.
 */
package ir.u10q.app.models.jModels

data class JQuestionAnswer(

    val id: Int = 0,

    val tx: String = ""
)
