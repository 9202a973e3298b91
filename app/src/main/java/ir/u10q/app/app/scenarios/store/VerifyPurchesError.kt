/*
 * Handles a failed purchase-verification reply by hiding the loading view and passing the response
 * to showResponseError.
 */
package ir.u10q.app.app.scenarios.store

import android.view.View
import ir.u10q.app.R
import ir.u10q.app.app.components.MyActivity
import ir.u10q.app.models.jModels.response.JResponse

class VerifyPurchesError(private val fragment: StoreFragment) : (Any?) -> Unit {
    override fun invoke(kind: Any?) {
        val res = kind as JResponse<*>

        // The loading view is hidden first so it does not stay up, whether the error shows a
        // message or opens the no-connection screen.
        val lv = (fragment.activity as MyActivity).findViewById<View>(R.id.lv)
        if (lv.visibility != View.GONE) lv.visibility = View.GONE

        fragment.showResponseError(res)
    }
}
