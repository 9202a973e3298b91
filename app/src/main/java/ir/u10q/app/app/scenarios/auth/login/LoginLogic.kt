/*
 * Runs a two-step login against the web service: requestStatus posts to the code-request endpoint
 * with no parameters, and sendCode posts the entered code under the key "cd". Both methods build a
 * WebService from the weakly held activity. Every callback reads that reference again and only
 * shows or changes anything when the activity still exists and isAlive() returns true. A
 * successful sendCode stores the user and quizzes in Globals, hides the progress view and routes
 * onward. A failed sendCode hides the progress view, shows the error and may step back.
 */
package ir.u10q.app.app.scenarios.auth.login

import android.util.Log
import android.view.View
import com.android.volley.Request
import ir.u10q.app.R
import ir.u10q.app.app.components.MyLogic
import ir.u10q.app.app.components.widgets.MyRegularButton
import ir.u10q.app.constants.URLs
import ir.u10q.app.helpers.Globals
import ir.u10q.app.models.jModels.response.JResSessionStart
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.services.webservise.WebService
import java.lang.ref.WeakReference

/**
 * Holds the activity weakly so pending requests do not keep it alive, and each callback calls
 * get() again because it may now return null.
 */
class LoginLogic(val ar: WeakReference<LoginActivity>): MyLogic() {
	fun requestStatus(
			phoneNo: String
	) {
		val ws = WebService(ar.get())

		val response: ((Any?) -> Unit) = { r ->

			val r = r as JResponse<*>

			val activity = ar.get()

			if (activity != null){
				activity.isAlive()
			}
		}

		val error: ((Any?) -> Unit) = { e ->
			val r = e as JResponse<*>

			val activity = ar.get()

			if (activity != null) {
				if (activity.isAlive()) {
					activity.showError(r)
				}
			}
		}

		val apiURL = URLs.authSayCode
		val params = null
		val contentType = null
		val method = Request.Method.POST
		Log.d("u10q-ws", params.toString())
		ws.request<Any>(apiURL, params, contentType, response, error, method)
	}

	fun sendCode(
			code: String
	) {
		val ws = WebService(ar.get())

		val response: ((Any?) -> Unit) = { r ->

			val r = r as JResponse<*>

			val activity = ar.get()

			if (activity != null) {
				if (activity.isAlive()) {
					// The cast matches the JResSessionStart class passed as contentType in the
					// request below.
					val result = (r.result as JResSessionStart)
					val g = Globals.from(activity)
					g.currentUser = result.session.user
					// toMutableList() stores a copy, so Globals does not share the response's collection.
					g.quizzes = result.quizzes.toMutableList()

					// hide the progress view
					val _pb = activity.findViewById<View>(R.id.lv)

					if (_pb.visibility != View.GONE) {
						_pb.visibility = View.GONE
					}

					//pushes to the next level
					activity.routeAfterLogin()
				}
			}
		}


		val error: ((Any?) -> Unit) = { e ->
			val r = e as JResponse<*>

			val activity = ar.get()

			if (activity != null) {
				if (activity.isAlive()) {

					// hide the progress view
					val _pb = activity.findViewById<View>(R.id.lv)

					if (_pb.visibility != View.GONE) {
						_pb.visibility = View.GONE
					}

					activity.showError(r)

					// these codes send the user back to the previous step
					if (r.code in arrayOf(1101, 1102, 1103)){
						val btnPrev = activity.findViewById<MyRegularButton>(R.id.btnPrev)
						// Passes the real previous button, so the activity runs the same back step
						// as a tap on it.
						activity.prevPressed(btnPrev)
					}
				}
			}
		}

		val apiURL = URLs.authLogin
		val params = hashMapOf(
				"cd" to code )
		val contentType = JResSessionStart::class.java
		val method = Request.Method.POST
		Log.d("u10q-ws", params.toString())
		ws.request(
				apiURL,
				params,
				contentType,
				response,
				error,
				method
		)
	}
}
