/*
 * Sends a profile edit as a POST with the name under "un" and, when given, the referrer under
 * "rr", then routes the reply to FillActivity. Both callbacks first check that the weakly held
 * activity still exists and is alive, so a reply that arrives after the screen has closed is
 * dropped.
 */
package ir.u10q.app.app.scenarios.auth.fill

import com.android.volley.Request
import ir.u10q.app.app.components.MyLogic
import ir.u10q.app.constants.URLs
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.services.webservise.WebService
import java.lang.ref.WeakReference

class FillLogic(val activityRef: WeakReference<FillActivity>): MyLogic() {

    fun requestEditProfile(username: String, referrer: String) {
        val ws = WebService(activityRef.get())
        val onSuccess = { _: JResponse<Any> ->
            val activity = activityRef.get()
            if (activity != null && activity.isAlive()) {
                activity.onRegisterSuccess(username)
            }
        }
        val onError = { r: JResponse<Any?> ->
            val activity = activityRef.get()
            if (activity != null && activity.isAlive()) {
                activity.showError(r)
            }
        }
        val params = hashMapOf("un" to username)
        // An empty referrer is left out of the request rather than sent blank.
        if (referrer.isNotEmpty()) {
            params["rr"] = referrer
        }
        ws.request(URLs.profileEdit, params, null, onSuccess, onError, Request.Method.POST)
    }
}
