/*
 * A refer-info reply with a type number that defaults to 0 and an optional description.
 */
package ir.u10q.app.models.jModels.response

data class JResUserReferInfo(var type: Int = 0, var description: String? = null)
