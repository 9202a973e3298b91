/*
 * A user-list reply with a separate count; by default the list is empty and the count is 0.
 */
package ir.u10q.app.models.jModels.response

import ir.u10q.app.models.jModels.JUser

data class JResUsers(var users: List<JUser> = listOf(), var count: Int = 0)
