package ir.u10q.app.app.scenarios.store.views

import android.view.View

import ir.u10q.app.app.scenarios.store.StoreFragment
import ir.u10q.app.models.jModels.JExchangePremium
import ir.u10q.app.models.jModels.JPackage

class TicketPackageClickListener(
    private val fragment: StoreFragment,
    private val ticket: JExchangePremium
) : View.OnClickListener {
    /**
     * Recorded as a COMACK purchase. The ticket must carry a package, or the !! throws.
     */
    override fun onClick(v: View?) {
        fragment.recordPurchaseIntent(ticket.`package`!!, JPackage.JPackType.COMACK)
    }
}
