/*
 * Sends the two POST requests of the withdraw screen, a lookup and a submit, each carrying the
 * given text under the key "ib", and routes each reply back to the fragment. A lookup success
 * shows the returned name, a submit success opens the success dialog, and an error from either
 * request goes to showError, which hides the name and disables submit.
 */
package ir.u10q.app.app.scenarios.withdraw

import com.android.volley.Request
import ir.u10q.app.app.components.MyLogic
import ir.u10q.app.constants.URLs
import ir.u10q.app.models.jModels.JWithdraw
import ir.u10q.app.services.webservise.WebService
import java.lang.ref.WeakReference

class WithdrawLogic(val fragmentRef: WeakReference<WithdrawFragment>) : MyLogic() {

    fun lookupIban(iban: String) {
        // The response can arrive after the fragment is gone, so both callbacks check isActive
        // before calling into it.
        WebService(fragmentRef.get()?.context).request<JWithdraw>(URLs.withdrawInquiry,
            method = Request.Method.POST,
            responseClass = JWithdraw::class.java,
            onSuccess = { result ->
                if (fragmentRef.get()?.isActive() == true) fragmentRef.get()?.showUserInfo(result.result!!)
            },
            onError = { errorMessage ->
                if (fragmentRef.get()?.isActive() == true) fragmentRef.get()?.showError(errorMessage)
            },
            params = hashMapOf("ib" to iban)
        )
    }

    /**
     * The body of a successful reply is not read here; its arrival alone opens the dialog.
     */
    fun submitWithdraw(iban: String) {
        // If the fragment has already been collected, the WebService is built with a null context.
        WebService(fragmentRef.get()?.context).request<JWithdraw>(URLs.withdrawSubmit,
            method = Request.Method.POST,
            responseClass = JWithdraw::class.java,
            onSuccess = { result ->
                if (fragmentRef.get()?.isActive() == true) fragmentRef.get()?.showSubmitDialog()
            },
            onError = { errorMessage ->
                if (fragmentRef.get()?.isActive() == true) fragmentRef.get()?.showError(errorMessage)
            },
            params = hashMapOf("ib" to iban)
        )
    }
}
