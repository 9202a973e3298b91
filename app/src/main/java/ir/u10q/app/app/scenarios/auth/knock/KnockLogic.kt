/*
 * Fetches the country list and submits a mobile number for the knock step, sending each result
 * back to the activity held only through a weak reference. Every callback first checks that the
 * activity still exists and passes isAlive before touching it. countries is cleared and refilled
 * on a successful fetch, then setupCountrySpinner is called to show the new entries.
 */
package ir.u10q.app.app.scenarios.auth.knock

import android.view.View
import ir.u10q.app.R
import ir.u10q.app.app.components.MyLogic
import ir.u10q.app.constants.URLs
import ir.u10q.app.models.jModels.JCountry
import ir.u10q.app.models.jModels.response.JResCountryList
import ir.u10q.app.services.webservise.WebService
import java.lang.ref.WeakReference

class KnockLogic(val activityRef: WeakReference<KnockActivity>) : MyLogic() {
    fun loadCountries() {
        val webService = WebService(activityRef.get())

        webService.request(URLs.countryList, null, JResCountryList::class.java, {
            activityRef.get()?.takeIf { it.isAlive() }?.apply {
                countries.clear()
                // The double-bang and cast assume the result is a non-null JResCountryList;
                // anything else throws inside the callback.
                countries.addAll((it.result!! as JResCountryList).data)

                setupCountrySpinner()
            }

        }, {
            activityRef.get()?.takeIf { it.isAlive() }?.apply {
                // On failure the activity's reset is called and countries keeps whatever entries
                // it already had.
                reset()
            }
        })

    }

    fun sendKnock(mobile: String) {
        val webService = WebService(activityRef.get())

        // No response class is passed, so only success or failure matters here; the number goes
        // out under the key "mb".
        webService.request<Any>(URLs.authKnock, hashMapOf("mb" to mobile), null, {
            activityRef.get()?.takeIf { it.isAlive() }?.apply {
                // The loading view lv is hidden on both outcomes before moving on to login or
                // error handling.
                findViewById<View>(R.id.lv).apply {
                    if (visibility != View.GONE) visibility = View.GONE
                }

                goToLogin(mobile)
            }

        }, {
            activityRef.get()?.takeIf { it.isAlive() }?.apply {
                findViewById<View>(R.id.lv).apply {
                    if (visibility != View.GONE) visibility = View.GONE
                }

                handleResponse(it)
            }

        })

    }

    /**
     * Holds only JCountry.tehran until a successful fetch replaces the contents.
     */
    val countries = arrayListOf(JCountry.tehran)

}
