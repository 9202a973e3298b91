/*
 * Fetches one leaderboard page by a POST request, using Volley and Gson, and reports back to
 * LeaderboardFragment. loading and leaderboard are shared with the fragment: loadPage sets loading
 * and clears the cached board. Every outcome resets loading before calling the fragment, and the
 * callbacks run only if the fragment still exists and isActive() returns true.
 */
package ir.u10q.app.app.scenarios.leaderboard

import android.util.Log
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ir.u10q.app.app.components.MyLogic
import ir.u10q.app.constants.URLs
import ir.u10q.app.helpers.Globals
import ir.u10q.app.helpers.NetworkHelper
import ir.u10q.app.models.jModels.response.JResLeaderboard
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.services.webservise.WebService
import java.lang.ref.WeakReference

/**
 * fragmentRef may be null or cleared; the callbacks then only reset loading.
 */
class LeaderboardLogic(val fragmentRef: WeakReference<LeaderboardFragment>?) : MyLogic() {

    var leaderboard: JResLeaderboard? = null
    var loading = false

    /**
     * Each call starts a new request, and any earlier request with the same tag is cancelled
     * first.
     */
    fun loadPage(page: Int) {

        loading = true
        leaderboard = null

        // The WebService instance supplies the context, the queue and the request tag; the request
        // itself is built in this method.
        val webService = WebService(fragmentRef?.get()?.context, URLs.leaderboardGet)
        val onSuccess: (JResponse<JResLeaderboard>) -> Unit = {
            loading = false
            fragmentRef?.get()?.apply {
                // The result is stored only for an active fragment, but loading is cleared in
                // every case.
                if (isActive()) {
                    leaderboard = it.result
                    showLeaderboard()
                }
            }
        }
        val onError: (JResponse<*>) -> Unit = { response ->
            loading = false
            fragmentRef?.get()?.apply {
                if (isActive()) onResponseError(response)
            }
        }

        // The page travels as the form field lt, for example page 0 becomes "0".
        val params = hashMapOf("lt" to page.toString())
        val url = URLs.leaderboardGet
        Log.d("quizo-ws", params.toString())
        if (!NetworkHelper.isNetworkAvailable(webService.context)) {
            // With no network, the error path runs at once and nothing is sent.
            onError(JResponse.NoConnection<Any>())
        } else {
            // context!! throws if the fragment is gone and WebService holds no context.
            val requestQueue = WebService.queue(webService.context!!)
            val stringRequest = object : StringRequest(
                Request.Method.POST, url,
                Response.Listener<String> { json ->
                    val response = Gson().fromJson<JResponse<JResLeaderboard>>(
                        json,
                        TypeToken.getParameterized(JResponse::class.java, JResLeaderboard::class.java).type
                    )
                    // A reply whose code field is not 0 goes to onError with the server's own
                    // code and message. Transport failures become NoConnection.
                    if (response.code == 0) onSuccess(response) else onError(response)
                },
                Response.ErrorListener { onError(JResponse.NoConnection<Any>()) }
            ) {
                // These parameters are sent as the POST form body.
                override fun getParams(): MutableMap<String, String> = params
                // The session token, as WebServiceStringRequest sends it: the board is the signed-in user's
                override fun getHeaders(): MutableMap<String, String> = hashMapOf("t" to (Globals.from(webService.context!!).authToken ?: ""))
            }
            // 5000 ms timeout with 3 retries, so up to four attempts are made. The backoff
            // multiplier of 0 keeps every retry at 5000 ms.
            stringRequest.setRetryPolicy(DefaultRetryPolicy(5000, 3, 0f))
            stringRequest.setTag(webService.tag)
            // Cancelling same-tagged requests stops an older response from replacing the page that
            // was just requested; with a null tag, nothing is cancelled.
            if (webService.tag != null) requestQueue.cancelAll(webService.tag)
            (requestQueue.cache as DiskBasedCache).clear()
            // The queue's DiskBasedCache is cleared just before this line; the cast throws if the
            // queue uses any other cache type.
            requestQueue.add(stringRequest)
        }
    }
}
