/*
 * Handles a user search reply for the fragment of a ChatListLogic: kind 0 shows the returned users
 * after filtering them, and any other kind passes the response to the fragment's error handling,
 * in both cases only while the fragment is still referenced and active.
 */
package unnamed

import ir.u10q.app.app.scenarios.chat.logics.ChatListLogic
import ir.u10q.app.models.jModels.response.JResUsers
import ir.u10q.app.models.jModels.response.JResponse

internal class UserSearchResultHandler(private val kind: Int, private val logic: ChatListLogic) : (JResponse<*>) -> Unit {

    override fun invoke(response: JResponse<*>) {
        when (kind) {
            0 -> {
                val f = logic.fragmentRef.get()
                if (f != null && f.isActive()) {
                    // Mutable copy so entries matched by RequestUserSearchUser can be removed.
                    val users = (response.result as JResUsers).users.toMutableList()
                    // Drops the entries selected by RequestUserSearchUser, which is built with
                    // this fragment, before the list is shown.
                    users.removeAll(ChatListLogic.RequestUserSearchUser(f))
                    f.showSearchUsers(users)
                }
            }
            else -> {
                val f = logic.fragmentRef.get()
                if (f != null && f.isActive()) {
                    // Kind 0 expects a JResUsers result, so other replies go to this path.
                    f.handleResponseError(response)
                }
            }
        }
    }
}
