/*
 * Runs the store's server calls: exchange info, the package-buy request, in-app billing, purchase
 * verification, and exchanging income for lives. A purchase goes through four steps. setPurchaseId
 * keeps the id and asks for a JResPackageBuy. buyPackage takes that type, saves its url and runs
 * the billing flow. onPurchaseFinished then calls requestVerifypurches, which posts the stored
 * token to the saved url. The lambdas here look the fragment up again and skip their work if it is
 * gone or not active. The other replies go to small callback classes given an index and this
 * logic.
 */
package ir.u10q.app.app.scenarios.store

import ir.u10q.app.R
import ir.u10q.app.app.components.MyLogic
import ir.u10q.app.constants.URLs
import ir.u10q.app.helpers.MySharedPref
import ir.u10q.app.iap_util.IabHelper
import ir.u10q.app.models.jModels.response.JResPackageBuy
import ir.u10q.app.models.jModels.response.JResUserExchangeInfo
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.services.webservise.WebService
import java.lang.ref.WeakReference

/**
 * Holds the fragment weakly so a pending request does not keep it alive.
 */
class StoreLogic(val fragmentRef: WeakReference<StoreFragment>) : MyLogic() {

    companion object {
        /**
         * The request code the billing purchase flow is launched with.
         */
        const val purchaseRequestCode = 1001
    }

    var exchangeInfo: JResUserExchangeInfo? = null
    /**
     * Only one helper is kept: buyPackage disposes the previous one before making another.
     */
    var iabHelper: IabHelper? = null
    /**
     * Set by setPurchaseId and read later by buyPackage; if it is still null, an empty id is
     * launched.
     */
    private var purchaseId: String? = null

    fun requestExchangeInfo() {
        // context is null once the fragment is gone, and it is passed on as it is.
        WebService(fragmentRef.get()?.context).request(
            URLs.exchangeInfo,
            HashMap(),
            JResUserExchangeInfo::class.java,
            ExchangeInfoCallback(0, this),
            ExchangeInfoCallback(1, this)
        )
    }

    /**
     * Keeps the package as the item to buy, and asks the server for its purchase.
     */
    fun setPurchaseId(purchaseId: String?) {
        this.purchaseId = purchaseId
        // The id is sent under pi, with null becoming an empty string.
        WebService(fragmentRef.get()?.context).request(
            URLs.packageBuy,
            hashMapOf("pi" to (purchaseId ?: "")),
            JResPackageBuy::class.java,
            PurchaseCallback(0, this),
            PurchaseCallback(1, this)
        )
    }

    /**
     * Buys the package through the store's in-app billing. The url of the server's answer is where
     * the purchase token is verified; it is kept beside the token so a restart can still verify.
     */
    fun buyPackage(data: JResPackageBuy) {
        val fragment = fragmentRef.get() ?: return
        // Saved first, because requestVerifypurches reads the url back from MySharedPref, not from
        // data.
        MySharedPref(fragment.context!!).setCallBack(data.url ?: "")
        iabHelper?.dispose()
        val helper = IabHelper(fragment.context!!)
        iabHelper = helper
        // Setup finishes asynchronously. The activity is fetched again in the callback, and if the
        // fragment or its activity is gone, nothing more happens.
        helper.startSetup { setupResponse ->
            val activity = fragmentRef.get()?.activity ?: return@startSetup
            // A failed setup is reported with its own response code, through the same path as a
            // failed purchase.
            if (setupResponse == IabHelper.BILLING_RESPONSE_RESULT_OK) {
                helper.launchPurchaseFlow(activity, purchaseId ?: "", purchaseRequestCode) { response, _ ->
                    onPurchaseFinished(response)
                }
            } else onPurchaseFinished(setupResponse)
        }
    }

    /**
     * A paid purchase is verified at once: MainActivity has stored its token before the helper
     * reports it.
     */
    private fun onPurchaseFinished(response: Int) {
        fragmentRef.get()?.also {
            // Only a billing OK leads to verification. Any other code shows the failure, and only
            // while the fragment is active.
            if (response == IabHelper.BILLING_RESPONSE_RESULT_OK) {
                requestVerifypurches(MySharedPref(it.context!!))
            } else if (it.isActive()) {
                // The billing code is wrapped in a JResponse with a fixed failure text, so
                // VerifyPurchesError shows it like any other error response.
                VerifyPurchesError(it).invoke(JResponse<Any>(response, it.getString(R.string.store_purchase_failed)))
            }
        }
    }

    /**
     * Sends the stored purchase token to the url that the package/buy answer gave, where the server
     * checks it with the store and grants the package.
     */
    fun requestVerifypurches(pref: MySharedPref) {
        val fragment = fragmentRef.get() ?: return
        // The target is whichever url was saved last, and the stored token goes under pt.
        WebService(fragment.context).request<Any>(
            pref.getCallBack(),
            hashMapOf("pt" to pref.getParchesToken()),
            null,
            VerifyPurchesSuccess(pref, fragment),
            VerifyPurchesError(fragment)
        )
    }

    /**
     * Converts income into count lives at the given cost; the user's lives and income follow here
     * once the server accepts.
     */
    fun exchangeIncomeToLife(count: Int, cost: Int) {
        // Only the count is sent, under lc. cost is applied locally on success; for example, count
        // 2 and cost 10 add 2 lives and remove 10 income.
        WebService(fragmentRef.get()?.context).request<Any>(
            URLs.exchangeIncome2life,
            hashMapOf("lc" to count.toString()),
            null,
            {
                fragmentRef.get()?.also {
                    if (it.isActive()) {
                        // If no user or trivia is loaded, the counts stay unchanged but the
                        // adapter is still refreshed.
                        it.globals.currentUser?.trivia?.apply {
                            lifes += count
                            income -= cost
                        }
                        it.refreshAdapter()
                    }
                }
            },
            { res ->
                fragmentRef.get()?.also {
                    // Errors are shown only while the fragment is active.
                    if (it.isActive()) it.showResponseError(res)
                }
            }
        )
    }
}
