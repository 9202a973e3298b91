/*
 * Handles the reply to the exchange-info request. When the constructor's kind is 0, it stores the
 * JResUserExchangeInfo result in StoreLogic and builds the list; when it is 1, it shows the error.
 * A fragment that is gone or inactive gets nothing.
 */
package ir.u10q.app.app.scenarios.store

import ir.u10q.app.models.jModels.response.JResUserExchangeInfo
import ir.u10q.app.models.jModels.response.JResponse

class ExchangeInfoCallback(private val kind: Int, private val logic: StoreLogic) : (Any?) -> Unit {

    override fun invoke(kind: Any?) {
        when (this.kind) {
            0 -> {
                val res = kind as JResponse<*>
                logic.fragmentRef.get()?.also {
                    if (it.isActive()) {
                        // This must be set before setupRecycler, which reads exchangeInfo with !!.
                        logic.exchangeInfo = res.result as JResUserExchangeInfo
                        it.setupRecycler()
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
