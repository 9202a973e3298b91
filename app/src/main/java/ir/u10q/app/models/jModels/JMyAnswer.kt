/*
 * Wraps one nullable answer value, which defaults to null.
 */
package ir.u10q.app.models.jModels

data class JMyAnswer(var answer: Int? = null)
