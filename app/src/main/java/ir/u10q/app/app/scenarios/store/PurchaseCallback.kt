/*
 * Handles the reply to a package purchase request. When the constructor's kind is 0, it hands the
 * JResPackageBuy result to purchasePackage; when it is 1, it shows the error. Both branches skip a
 * fragment that is gone or inactive.
 */
package ir.u10q.app.app.scenarios.store

import ir.u10q.app.models.jModels.response.JResPackageBuy
import ir.u10q.app.models.jModels.response.JResponse

class PurchaseCallback(private val kind: Int, private val logic: StoreLogic) : (Any?) -> Unit {

    override fun invoke(kind: Any?) {
        // The branch follows the constructor's kind, while the parameter named kind holds the
        // reply itself.
        when (this.kind) {
            0 -> {
                val res = kind as JResponse<*>
                logic.fragmentRef.get()?.also {
                    if (it.isActive()) {
                        it.purchasePackage(res.result as JResPackageBuy)
                    }
                }
            }

            1 -> {
                val res = kind as JResponse<*>
                logic.fragmentRef.get()?.also {
                    if (it.isActive()) {
                        it.showResponseError(res)
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
