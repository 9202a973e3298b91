/*
 * Callback for the city-list request, with one instance per outcome. Mode 0 gets a success and
 * passes the parsed city list to the fragment if it is active. Mode 1 gets an error and shows its
 * message. Any other mode throws NullPointerException.
 */
package ir.u10q.app.app.scenarios.profile

import ir.u10q.app.models.jModels.response.JResCityList
import ir.u10q.app.models.jModels.response.JResponse

class CityListHandler(private val mode: Int, val logic: ProfileLogic) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        when (mode) {
            0 -> {
                (response as JResponse<*>).run {
                    logic.fragmentRef.get()?.run {
                        if (isActive())
                            // The cast assumes the result is a JResCityList, and any other result
                            // type throws ClassCastException.
                            onCitiesLoaded((result as JResCityList).cityList)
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
