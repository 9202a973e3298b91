/*
 * Shows the store screen and carries each purchase from intent to a verified report. onStart
 * either asks StoreLogic for exchange info, whose callback fills logic.exchangeInfo and calls
 * setupRecycler, or builds the list at once from cached info; it then verifies any pending
 * purchase token. recordPurchaseIntent sends analytics and saves price and package type in the
 * "u10q" preferences, and onPurchaseVerified reads them back, reports the purchase once and clears
 * the price. Errors go through showResponseError, whose no-connection screen returns through
 * onActivityResult to repeat the info request.
 */
package ir.u10q.app.app.scenarios.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.recyclerview.widget.LinearLayoutManager
import com.sdsmdg.tastytoast.TastyToast
import io.adtrace.sdk.AdTrace
import io.adtrace.sdk.AdTraceEvent
import ir.u10q.app.R
import ir.u10q.app.app.components.MyActivity
import ir.u10q.app.app.components.MyFragment
import ir.u10q.app.app.components.widgets.MyRecyclerView
import ir.u10q.app.app.scenarios.noConnection.NoConnectionActivity
import ir.u10q.app.app.scenarios.store.adapters.StoreAdapter
import ir.u10q.app.extensions.showMessage
import ir.u10q.app.helpers.MessageEvent
import ir.u10q.app.helpers.MessageEventType
import ir.u10q.app.helpers.MySharedPref
import ir.u10q.app.helpers.analytics.AnalyticHelper
import ir.u10q.app.models.jModels.JPackage
import ir.u10q.app.models.jModels.response.JResPackageBuy
import ir.u10q.app.models.jModels.response.JResponse
import java.lang.ref.WeakReference

class StoreFragment : MyFragment() {
    /**
     * The logic holds this fragment only weakly, so callbacks that reply after the fragment is
     * collected find fragmentRef empty and do nothing.
     */
    val logic = StoreLogic(WeakReference(this))

    /**
     * Always shows the loading view and saves the purchase data, but only COMACK, PREMIUM and LIFE
     * send analytics events, each with the package price as IRR revenue.
     */
    fun recordPurchaseIntent(jp: JPackage, pt: JPackage.JPackType) {
        // The intent is recorded for every payment type: purchasePackage hands type 2 to
        // logic.buyPackage and opens the returned URL for the others, whose return link
        // MainActivity.handleIntent logs from the prices kept here.
        val lv = (activity as MyActivity).findViewById<View>(R.id.lv)
        // The loading view stays up until verification succeeds or fails (onPurchaseVerified
        // and VerifyPurchesError hide it), or after a web payment until the store starts again.
        if (lv.visibility != View.VISIBLE) lv.visibility = View.VISIBLE

        when (pt) {
            JPackage.JPackType.COMACK -> {
                AnalyticHelper(context!!).logFirebaseEvent(
                    "comeback_intent",
                    mapOf("value" to jp.price.toString())
                )
                AdTrace.trackEvent(AdTraceEvent("ADTRACE_EVENT_TOKEN_1").apply {
                    setRevenue(
                        jp.price.toDouble(),
                        "IRR"
                    )
                })
            }
            JPackage.JPackType.PREMIUM -> {
                AnalyticHelper(context!!).logFirebaseEvent(
                    "premium_intent",
                    mapOf("value" to jp.price.toString())
                )
                AdTrace.trackEvent(AdTraceEvent("ADTRACE_EVENT_TOKEN_2").apply {
                    setRevenue(
                        jp.price.toDouble(),
                        "IRR"
                    )
                })
            }
            JPackage.JPackType.LIFE -> {
                AnalyticHelper(context!!).logFirebaseEvent(
                    "life_intent",
                    mapOf("value" to jp.price.toString())
                )
                AdTrace.trackEvent(AdTraceEvent("ADTRACE_EVENT_TOKEN_2").apply {
                    setRevenue(
                        jp.price.toDouble(),
                        "IRR"
                    )
                })
            }
            else -> {
            }
        }

        logic.setPurchaseId(jp._id)
        // Price and package type are kept so the purchase can be reported once verified
        activity!!.getSharedPreferences("u10q", Context.MODE_PRIVATE)
            .edit {
                this.putString("parchesPrise", jp.price.toString())
            }
        activity!!.getSharedPreferences("u10q", Context.MODE_PRIVATE)
            .edit {
                // These type codes must match the reverse mapping in onPurchaseVerified: LIFE 0,
                // COIN 1, PREMIUM 2, and every other type 3, which is read back as COMACK.
                this.putInt(
                    "packageType",
                    when (pt) {
                        JPackage.JPackType.LIFE -> 0
                        JPackage.JPackType.COIN -> 1
                        JPackage.JPackType.PREMIUM -> 2
                        else -> 3
                    }
                )
            }
    }

    fun convertIncomeToLife(lifeCount: Int, cost: Int) {
        this.logic.exchangeIncomeToLife(lifeCount, cost)
    }

    fun onConvertIncomeToLifeClick(lifeCount: Int) {
        // The cost is lifeCount times the exchange step, so 3 lives at step 50 cost 150. If
        // exchangeInfo, buy or eu2il is null, the step is 0 and so is the cost.
        convertIncomeToLife(lifeCount, lifeCount * (logic.exchangeInfo?.buy?.eu2il?.step ?: 0))
    }

    fun onNotEnoughIncome() {
        activity?.showMessage(getString(R.string.store_not_enogh_incom))
    }

    /**
     * Set by a host that animates the income-to-life conversion; none is set, so nothing plays.
     */
    var activityAnimationListener: ActivityAnimationListener? = null

    interface ActivityAnimationListener {
        fun playTransactionAnimation(lifeCount: Int)
        fun playMoneyMinusAnimation(fromIncome: Int, toIncome: Int)
    }

    override fun isDarkStatusBar(): Boolean {
        return ready
    }

    /**
     * The field is private and starts false, so isDarkStatusBar returns false unless this class
     * sets it.
     */
    private var ready = false
    /**
     * The adapter is created only in setupRecycler, so code that can run earlier must check
     * isInitialized, as refreshAdapter does.
     */
    lateinit var adapter: StoreAdapter

    fun refreshAdapter() {
        // A NEWS_RECEIVED event can arrive before exchange info has loaded, and this check avoids
        // touching an unset lateinit.
        if (::adapter.isInitialized) adapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_store, container, false)
    }

    /**
     * Requires logic.exchangeInfo to be non-null. It hides the loading view and builds a new
     * adapter on each call, so every onStart with cached info replaces the list's adapter.
     */
    fun setupRecycler() {
        activity?.findViewById<View>(R.id.lv)?.apply {
            if (visibility != View.GONE) visibility = View.GONE
        }

        adapter = StoreAdapter(
            context!!,
            logic.exchangeInfo!!, this@StoreFragment
        )
        val recyclerViewLayoutManager = LinearLayoutManager(activity!!)

        val recyclerView = requireView().findViewById<MyRecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = recyclerViewLayoutManager
        recyclerView.adapter = adapter
    }

    /**
     * Hides the loading view, reports the saved purchase if a price is stored, and then shows a
     * long toast.
     */
    fun onPurchaseVerified() {
        val lv = (activity as MyActivity).findViewById<View>(R.id.lv)
        if (lv.visibility != View.GONE) lv.visibility = View.GONE

        val prise =
            context!!.getSharedPreferences(
                "u10q",
                Context.MODE_PRIVATE
            )
                .getString("parchesPrise", "") ?: ""
        // An empty price means nothing is pending or the purchase was already reported, so
        // analytics are never sent twice.
        if (prise.isNotEmpty()) {
            val pt = when (
                context!!.getSharedPreferences("u10q", Context.MODE_PRIVATE)
                    .getInt("packageType", 0)
            ) {
                0 -> JPackage.JPackType.LIFE
                1 -> JPackage.JPackType.COIN
                2 -> JPackage.JPackType.PREMIUM
                else -> JPackage.JPackType.COMACK
            }

            // COIN purchases are decoded but not tracked. For example, a saved type 2 with price
            // "50000" calls trackPremiumPurchase(50000).
            when (pt) {
                JPackage.JPackType.LIFE -> {
                    AnalyticHelper(context!!).trackLifePurchase(
                        (context!!.getSharedPreferences("u10q", Context.MODE_PRIVATE)
                            .getString("parchesPrise", "") ?: "").toInt()
                    )
                }
                JPackage.JPackType.PREMIUM -> {
                    AnalyticHelper(context!!).trackPremiumPurchase(
                        (context!!.getSharedPreferences("u10q", Context.MODE_PRIVATE)
                            .getString("parchesPrise", "") ?: "").toInt()
                    )
                }
                JPackage.JPackType.COMACK -> {
                    AnalyticHelper(context!!).trackComebackPurchase(
                        (context!!.getSharedPreferences("u10q", Context.MODE_PRIVATE)
                            .getString("parchesPrise", "") ?: "").toInt()
                    )
                }
                else -> {
                }
            }
            // Clearing the price, not the type, is what marks the purchase as reported for later
            // calls.
            context!!.getSharedPreferences("u10q", Context.MODE_PRIVATE)
                .edit {
                    this.putString("parchesPrise", "")
                }
        }
        TastyToast.makeText(context, "خرید با موفقیت انجام شد.", TastyToast.LENGTH_LONG, 1).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 404 is the request code that showResponseError uses for NoConnectionActivity. When that
        // screen returns RESULT_OK, the info request is sent again.
        if (requestCode == 404 && resultCode == Activity.RESULT_OK) {
            logic.requestExchangeInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter holds this fragment, so it is detached from the list here.
        view?.findViewById<MyRecyclerView>(
            R.id.recyclerView
        )?.adapter = null

        // The helper is set to null after dispose so that a later onDestroy does not dispose it
        // again.
        this.logic.iabHelper?.let {
            it.dispose()
            logic.iabHelper = null
        }
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            MessageEventType.NEWS_RECEIVED -> {
                refreshAdapter()
            }
            else -> {
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // With no cached info, a request is sent and the loading view is shown, and the request's
        // callback builds the list later. Otherwise the list is built now from the cached info.
        if (logic.exchangeInfo == null && isActive()) {
            logic.requestExchangeInfo()
            activity?.findViewById<View>(R.id.lv)?.apply {
                if (visibility != View.VISIBLE) visibility = View.VISIBLE
            }
        } else {
            setupRecycler()
        }

        val pref = MySharedPref(context!!)
        // A non-empty saved purchase token means a purchase still awaits verification, so it is
        // checked each time the store starts.
        if (pref.getParchesToken()?.isNotEmpty()!!) {
            logic.requestVerifypurches(pref)
        }
    }

    fun purchasePackage(data: JResPackageBuy) {
        // Payment type 2 goes through logic.buyPackage. Any other type, including a null
        // exchangeInfo, opens the response URL with an ACTION_VIEW intent.
        if (logic.exchangeInfo?.buy?.paymentType == 2) {
            logic.buyPackage(data)
        } else startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.url)))
    }

    fun showResponseError(res: JResponse<*>) {
        // Nothing happens once the fragment has no context. Code 404 opens NoConnectionActivity
        // with request code 404 for onActivityResult, and any other code shows the server message.
        if (context != null) {
            if (res.code != 404) {
                activity?.let {
                    it.showMessage(res.message)
                }
            } else {
                (activity as MyActivity).launchActivity(
                    NoConnectionActivity::class.java,
                    fragment = this, requestCode = 404
                )
            }
        }
    }
}
