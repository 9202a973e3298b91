/*
 * Groups a token, a JUser, a quiz string and an optional push_token.
 */
package ir.u10q.app.models.jModels

data class JSession(

    var token: String,

    var user: JUser,

    var quiz: String,

    var push_token: String? = null
)
