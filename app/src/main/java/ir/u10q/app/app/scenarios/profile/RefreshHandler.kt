/*
 * Callback for the profile-edit request, chosen by mode. Mode 0 tells the still-active fragment to
 * save the profile, and mode 1 shows the error response. Any other mode throws
 * NullPointerException. Both modes cast the response to JResponse, so another type throws
 * ClassCastException.
 */
package ir.u10q.app.app.scenarios.profile

import ir.u10q.app.models.jModels.response.JResponse

class RefreshHandler(private val mode: Int, val logic: ProfileLogic) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        when (mode) {
            0 -> {
                (response as JResponse<*>).let {
                    logic.fragmentRef.get()?.run {
                        if (isActive())
                            saveProfile()
                    }
                }
            }
            1 -> {
                (response as JResponse<*>).run {
                    logic.fragmentRef.get()?.run {
                        if (isActive())
                            showResponseMessage(response)
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
