/*
 * A reply with one user object, which is required and has no default.
 */
package ir.u10q.app.models.jModels.response

import ir.u10q.app.models.jModels.JUser

data class JResUser(var user: JUser)
