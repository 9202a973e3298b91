/*
 * Comment pairing a nullable user with its text, which defaults to empty.
 */
package ir.u10q.app.models.jModels

data class JComment(
        var usr: JUser?,
        var txt: String? = ""
)
