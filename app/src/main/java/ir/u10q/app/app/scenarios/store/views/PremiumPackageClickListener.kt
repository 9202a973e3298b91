/*
 * On a tap, passes the premium's package to StoreFragment.recordPurchaseIntent as a PREMIUM
 * purchase. A premium without a package makes the !! throw.
 */
package ir.u10q.app.app.scenarios.store.views

import android.view.View

import ir.u10q.app.app.scenarios.store.StoreFragment
import ir.u10q.app.models.jModels.JExchangePremium
import ir.u10q.app.models.jModels.JPackage

class PremiumPackageClickListener(
    private val fragment: StoreFragment,
    private val premium: JExchangePremium
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.recordPurchaseIntent(premium.`package`!!, JPackage.JPackType.PREMIUM)
    }
}
