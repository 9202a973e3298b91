/*
 * Callback for the image upload. Mode 0 (success) reloads the user through ProfileLogic.loadUser.
 * Mode 1 (error) tells the fragment to refresh its avatar without checking isActive. Any other
 * mode throws NullPointerException.
 */
package ir.u10q.app.app.scenarios.profile

import ir.u10q.app.models.jModels.response.JResponse

class ReloadHandler(private val mode: Int, val logic: ProfileLogic) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        when (mode) {
            0 -> {
                (response as JResponse<*>).let {
                    logic.loadUser()
                }
            }
            1 -> {
                (response as JResponse<*>).let {
                    logic.fragmentRef.get()?.refreshAvatar()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
