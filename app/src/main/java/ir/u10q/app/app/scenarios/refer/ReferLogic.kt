/*
 * Holds the referral screen's data and fetches it through WebService, passing each response to the
 * fragment behind the weak reference. A callback acts only while that fragment is still referenced
 * and isActive; otherwise the result is dropped and nothing is stored.
 */
package ir.u10q.app.app.scenarios.refer

import ir.u10q.app.app.components.MyLogic
import ir.u10q.app.constants.URLs
import ir.u10q.app.models.jModels.JUser
import ir.u10q.app.models.jModels.response.JResUserReferInfo
import ir.u10q.app.models.jModels.response.JResUsers
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.services.webservise.WebService
import java.lang.ref.WeakReference

class ReferLogic(val fragmentRef: WeakReference<ReferFragment>) : MyLogic() {

	var referInfo: JResUserReferInfo? = null
	var usersLoaded = false
	var users: Array<JUser> = arrayOf()
	/**
	 * Stays -1 until the first successful users response, then holds that response's count.
	 */
	var userCount: Int = -1

	fun loadReferInfo() {
		val infoCallback: (JResponse<*>) -> Unit = {
			fragmentRef.get()?.also { fragment ->
				if (fragment.isActive()) {
					val res = it.result as JResUserReferInfo
					// Stored before bindReferInfo is called, because that method reads referInfo
					// back from here with !!.
					referInfo = res
					fragment.bindReferInfo()
				}
			}
		}
		val infoErrorCallback: (JResponse<*>) -> Unit = {
			fragmentRef.get()?.also { fragment ->
				if (fragment.isActive()) {
					fragment.showResponseError(it)
				}
			}
		}
		// The context is null if the fragment is already gone. The request carries an empty
		// parameter map.
		WebService(fragmentRef.get()?.context).request<JResUserReferInfo>(
			URLs.referInfo,
			HashMap(),
			JResUserReferInfo::class.java,
			infoCallback,
			infoErrorCallback
		)
	}

	fun loadUsers() {
		val usersCallback: (JResponse<*>) -> Unit = {
			fragmentRef.get()?.also { fragment ->
				if (fragment.isActive()) {
					val res = it.result as JResUsers
					// Set on every success, including refreshes, so a recreated view does not
					// request the users again.
					usersLoaded = true
					// The whole array is replaced; earlier users are dropped, not merged.
					users = res.users.toTypedArray()
					userCount = res.count
					fragment.refreshAdapter()
				}
			}
		}
		val usersErrorCallback: (JResponse<*>) -> Unit = {
			fragmentRef.get()?.also { fragment ->
				if (fragment.isActive()) {
					fragment.showResponseError(it)
				}
			}
		}
		WebService(fragmentRef.get()?.context).request<JResUsers>(
			URLs.referReferreds,
			HashMap(),
			JResUsers::class.java,
			usersCallback,
			usersErrorCallback
		)
	}
}
