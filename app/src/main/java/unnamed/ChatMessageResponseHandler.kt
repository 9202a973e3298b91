/*
 * Acts on a JResponse for the activity of a ChatMessageLogic: kind 0 ignores the response and
 * closes the chat, and any other kind passes it to handleResponse, in both cases only while the
 * activity is still referenced and alive.
 */
package unnamed

import ir.u10q.app.app.scenarios.chat.logics.ChatMessageLogic
import ir.u10q.app.models.jModels.response.JResponse

internal class ChatMessageResponseHandler(private val kind: Int, private val logic: ChatMessageLogic) : (JResponse<*>) -> Unit {

    override fun invoke(response: JResponse<*>) {
        when (kind) {
            0 -> {
                val a = logic.activityRef.get()
                if (a != null && a.isAlive()) {
                    a.closeChat()
                }
            }
            else -> {
                val a = logic.activityRef.get()
                if (a != null && a.isAlive()) {
                    a.handleResponse(response)
                }
            }
        }
    }
}
