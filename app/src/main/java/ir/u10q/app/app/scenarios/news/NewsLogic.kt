/*
 * Fetches one page of news by POST and keeps the accumulated items in newsList for NewsFragment to
 * display. Each call builds success and failure callbacks that reach the fragment through a weak
 * reference. A fragment that is gone or inactive is therefore left alone. With no network, the
 * failure path runs at once with a NoConnection response and nothing is queued.
 */
package ir.u10q.app.app.scenarios.news

import android.util.Log

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.DiskBasedCache

import ir.u10q.app.app.components.MyLogic
import ir.u10q.app.constants.URLs
import ir.u10q.app.helpers.NetworkHelper
import ir.u10q.app.models.jModels.JNews
import ir.u10q.app.models.jModels.response.JResNews
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.services.webservise.WebService
import ir.u10q.app.services.webservise.WebServiceStringRequest
import ir.u10q.app.services.webservise.StringResponseListener
import ir.u10q.app.services.webservise.StringErrorListener

import java.lang.ref.WeakReference

class NewsLogic(val fragmentRef: WeakReference<NewsFragment>) : MyLogic() {
    var newsList: ArrayList<JNews>? = null

    fun requestNews(page: Int) {
        val wb = WebService(fragmentRef.get()?.context, URLs.newsList)


        wb.apply {
            val onSuccess = { response: JResponse<*> ->
                val fra = fragmentRef.get()
                if (fra != null && fra.isActive()) {

                    // The first reply creates the list; later page-1 replies clear it, and other
                    // pages append. For example, page 1 with 10 items and then page 2 with 10
                    // gives 20, and another page 1 brings it back to 10.
                    if (newsList == null)
                        newsList = ArrayList()
                    else if (page == 1) newsList?.clear()

                    newsList?.addAll((response.result as JResNews).data)
                    fra.updateList()
                }
            }

            val onFailure = { response: JResponse<*> ->
                val fra = fragmentRef.get()
                if (fra != null && fra.isActive()) {
                    fra.handleResponseError(response)
                }
            }

            val requestTag = URLs.newsList
            // The requested page is sent as pg.
            val params = hashMapOf("pg" to page.toString())

            Log.d("u10q-ws", params.toString())

            if (!NetworkHelper.isNetworkAvailable(context)) {
                onFailure(JResponse.NoConnection<Any>())
                return@apply
            }


            val queue = WebService.queue(context!!)
            val jsonObjectRequest = WebServiceStringRequest(
                this, null, params, Request.Method.POST, requestTag, JResNews::class.java,
                onSuccess = onSuccess, onError = onFailure, shouldRetry = true,
                method = Request.Method.POST,
                url = requestTag,
                listener = StringResponseListener(
                    JResNews::class.java, onSuccess, onFailure, true
                ),
                errorListener = StringErrorListener(requestTag, true, onFailure)
            )

            // Volley waits 5000 ms per attempt and retries up to 3 times. A backoff multiplier of
            // 0 keeps every attempt's timeout at 5000 ms.
            jsonObjectRequest.retryPolicy =
                DefaultRetryPolicy(
                    5000, 3, 0f
                )

            jsonObjectRequest.tag = url
            // Cancelling by this tag drops any earlier queued request carrying it, so only the
            // newest news request can deliver.
            url?.let { queue.cancelAll(it) }

            (queue.cache as DiskBasedCache).clear()
            // Queued after the disk cache is emptied, so the reply comes from the server and not
            // from a cached copy.
            queue.add(jsonObjectRequest)
        }
    }
}
