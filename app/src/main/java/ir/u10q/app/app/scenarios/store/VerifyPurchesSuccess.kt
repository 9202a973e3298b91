/*
 * Runs when the server confirms a purchase: it clears the saved purchase token and callback, then
 * lets the store fragment hide the loading view and report the price.
 */
package ir.u10q.app.app.scenarios.store

import ir.u10q.app.helpers.MySharedPref
import ir.u10q.app.models.jModels.response.JResponse

class VerifyPurchesSuccess(private val pref: MySharedPref,
                           private val fragment: StoreFragment) : (Any?) -> Unit {
    override fun invoke(kind: Any?) {
        val purchesRes = kind as JResponse<*>
        // Clearing the token stops onStart from verifying this purchase again.
        pref.setParchesToken("")
        pref.setCallBack("")

        fragment.globals.currentUser?.trivia?.lifes
        fragment.onPurchaseVerified()
    }
}
