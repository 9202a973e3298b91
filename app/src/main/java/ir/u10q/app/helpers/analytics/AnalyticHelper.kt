/*
 * Sends app events to Firebase Analytics, Google Analytics, AdTrace and Metrix through one object.
 * Both Google trackers are taken lazily from the application context, cast to MyApplication. The
 * quiz and life methods log a Firebase event with string parameters through logFirebaseEvent, then
 * fire fixed-key AdTrace and Metrix events through the two one-line helpers. The purchase methods
 * instead attach the amount as IRR revenue on both AdTrace and Metrix.
 */
package ir.u10q.app.helpers.analytics

import android.app.Activity
import android.content.Context

import androidx.core.os.bundleOf

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics

import io.adtrace.sdk.AdTrace
import io.adtrace.sdk.AdTraceEvent

import ir.metrix.sdk.Metrix
import ir.metrix.sdk.MetrixCurrency
import ir.u10q.app.MyApplication

import java.util.Collections

class AnalyticHelper(context: Context) {
    /**
     * Resolved on first access, so a context whose application is not MyApplication fails with
     * ClassCastException only at the first tracking call, not at construction.
     */
    private val fireBaseAnalytics: FirebaseAnalytics by lazy {
        (context.applicationContext as MyApplication).firebaseAnalytics
    }


    private val googleAnalytics: Tracker by lazy {
        (context.applicationContext as MyApplication).getTracker()
    }


    fun trackScreen(activity: Activity, screenName: String) {
        // Firebase gets the name as both screen name and class override; the Google tracker keeps
        // the name set here for this screen-view hit and for any later hits.
        fireBaseAnalytics.setCurrentScreen(activity, screenName, screenName)
        googleAnalytics.setScreenName(screenName)
        googleAnalytics.send(HitBuilders.ScreenViewBuilder().build())
    }

    fun trackQuizStart() {
        val params = Collections.singletonMap("user_play", "start")
        logFirebaseEvent("play_quiz", params)

        // Start sends two separate events to AdTrace and two to Metrix.
        trackAdTraceEvent("utl56u")
        trackAdTraceEvent("r6gkbw")

        trackMetrixEvent("wsuam")
        trackMetrixEvent("kwmti")
    }

    fun trackQuizMid() {
        val params = Collections.singletonMap("user_play", "mid")
        logFirebaseEvent("play_quiz", params)
        trackAdTraceEvent("3ukak6")
        trackMetrixEvent("scaoo")
    }

    fun trackLifeStart() {
        // An empty map becomes an empty bundle, so play_life is logged with no parameters.
        val params: Map<String, String> = emptyMap()
        logFirebaseEvent("play_life", params)
        trackAdTraceEvent("a8y0vy")
        trackMetrixEvent("xoeid")
    }

    fun trackPremiumPurchase(amount: Int) {
        // All three purchase methods share the Firebase name purchase_refund and differ only by
        // transaction_id and SDK keys; an amount of 5000 is logged as value "5000" and as revenue
        // 5000.0 IRR.
        val params =
            mapOf("value" to amount.toString(), "transaction_id" to "PremiumPurchase")
        logFirebaseEvent("purchase_refund", params)

        val event = AdTraceEvent("48jxhc")
        event.setRevenue(amount.toDouble(),"IRR")
        AdTrace.trackEvent(event)

        Metrix.getInstance().newRevenue("bqmir", amount.toDouble(), MetrixCurrency.IRR)
    }

    fun trackQuizFinish() {
        val params = Collections.singletonMap("user_play", "finish")
        logFirebaseEvent("play_quiz", params)
        trackAdTraceEvent("fdtl5g")
        trackMetrixEvent("jgypf")
    }

    fun trackLifePurchase(amount: Int) {
        val params = mapOf("value" to amount.toString(), "transaction_id" to "LifePurchase")
        logFirebaseEvent("purchase_refund", params)

        val event = AdTraceEvent("3i1np2")
        event.setRevenue(amount.toDouble(),"IRR")
        AdTrace.trackEvent(event)

        Metrix.getInstance().newRevenue("pvlbf", amount.toDouble(), MetrixCurrency.IRR)
    }

    fun trackComebackPurchase(amount: Int) {
        val params = mapOf("value" to amount.toString(), "transaction_id" to "ComebackPurchase")
        logFirebaseEvent("purchase_refund", params)

        val event = AdTraceEvent("evta4d")
        event.setRevenue(amount.toDouble(),"IRR")
        AdTrace.trackEvent(event)

        Metrix.getInstance().newRevenue("bwwcz", amount.toDouble(), MetrixCurrency.IRR)
    }

    fun trackMetrixEvent(key: String){
        Metrix.getInstance().newEvent(key)
    }

    fun trackAdTraceEvent(key: String){
        AdTrace.trackEvent(AdTraceEvent(key))
    }

    /**
     * Copies every entry into a Bundle as a string before logging, so an empty map sends an empty
     * bundle.
     */
    fun logFirebaseEvent(key: String, params: Map<String, String>){
        val bundle = bundleOf()
        for (entry in params) {
            bundle.putString(entry.key, entry.value)
        }
        fireBaseAnalytics.logEvent(key, bundle)
    }

    /**
     * Screen names of the main tabs, as given to trackScreen.
     */
    object EventName {
        const val PAGE_STORE = "PAGE_STORE"
        const val PAGE_CHAT = "PAGE_CHAT"
        const val PAGE_LEADER_BOARD = "PAGE_LEADER_BOARD"
        const val PAGE_PROFILE = "PAGE_PROFILE"
    }
}
