/*
 * Routes a JResponse to the activity held by a ChatMessageLogic: kind 0 appends the dialog from
 * the result, and any other kind passes the whole response to handleResponse; both do nothing
 * unless the activity is still referenced and alive.
 */
package unnamed

import ir.u10q.app.app.scenarios.chat.logics.ChatMessageLogic
import ir.u10q.app.models.jModels.response.JResFindOrCreate
import ir.u10q.app.models.jModels.response.JResponse

internal class ChatFindOrCreateHandler(private val kind: Int, private val logic: ChatMessageLogic) : (JResponse<*>) -> Unit {

    override fun invoke(response: JResponse<*>) {
        when (kind) {
            0 -> {
                val a = logic.activityRef.get()
                if (a != null && a.isAlive()) {
                    // Kind 0 expects the result to be a JResFindOrCreate.
                    a.appendMessage((response.result as JResFindOrCreate).dialog, true)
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
