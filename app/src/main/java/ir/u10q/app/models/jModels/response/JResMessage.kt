/*
 * A message-page reply with a blocked flag, the other user and the messages. Only secondUser is
 * read through UserAdapterFactory, and it may stay null.
 */
package ir.u10q.app.models.jModels.response

import com.google.gson.annotations.JsonAdapter
import ir.u10q.app.models.jModels.JMessage
import ir.u10q.app.models.jModels.JUser
import ir.u10q.app.models.jModels.userAdapter.UserAdapterFactory

data class JResMessage(
    var isBlocked: Boolean = false,
    @JsonAdapter(UserAdapterFactory::class)
    var secondUser: JUser? = null,
    var messageList: List<JMessage> = listOf()
)
