/*
 * Requests the solo game list from the web service and reports the outcome to the fragment through
 * its weak reference. Each callback reads the reference again and does nothing if the fragment is
 * gone or not active.
 */
package ir.u10q.app.app.scenarios.miscellaneousGame.selectGame

import ir.u10q.app.app.components.MyLogic
import ir.u10q.app.constants.URLs
import ir.u10q.app.models.jModels.response.JResMiscellaneousGameList
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.services.webservise.WebService

import java.lang.ref.WeakReference

class SelectGameLogic(val fragmentRef: WeakReference<SelectGameFragment>) : MyLogic() {
	fun requestGames() {
		val onSuccess =
			{ response: JResponse<*> ->
				val fragment = fragmentRef.get()
				if (fragment != null && fragment.isActive()) {
					// The result is cast to the same type passed as responseClass to request.
					fragment.showGames((response.result as JResMiscellaneousGameList).soloGameList)
				}
			}
		val onError = { response: JResponse<*> ->
			val fragment = fragmentRef.get()
			if (fragment != null && fragment.isActive()) {
				fragment.showError(response)
			}
		}
		// The context is read once when the request is sent, so a collected fragment passes null.
		WebService(fragmentRef.get()?.context).request(
			url = URLs.soloQuizList,
			responseClass = JResMiscellaneousGameList::class.java,
			onSuccess = onSuccess,
			onError = onError
		)
	}
}
