/*
 * Sends the join request for a quiz and routes the reply back to the home fragment. joinQuiz
 * checks connectivity first and, with no network, reports a NoConnection response itself;
 * otherwise it posts the quiz id as parameter "qi" through the shared Volley queue, with the join
 * callbacks as success and error handlers. The fragment is reached only through the weak
 * reference, and replies are shown only while it exists and is active.
 */
package ir.u10q.app.app.scenarios.home

import android.util.Log

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request

import ir.u10q.app.app.components.MyLogic
import ir.u10q.app.constants.URLs
import ir.u10q.app.helpers.NetworkHelper
import ir.u10q.app.models.jModels.response.JResQuizActionJoin
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.services.webservise.StringErrorListener
import ir.u10q.app.services.webservise.StringResponseListener
import ir.u10q.app.services.webservise.WebService
import ir.u10q.app.services.webservise.WebServiceStringRequest

import java.lang.ref.WeakReference

class HomeLogic(val fragmentRef: WeakReference<HomeFragment>) : MyLogic() {

    fun joinQuiz(quizId: String) {

        // The context is taken from the fragment at call time, so joinQuiz must run while it is
        // attached; the queue call below asserts that context non-null.
        val webService = WebService(fragmentRef.get()?.context, URLs.quizActionJoin)

        val onSuccess = JoinResultCallback(this)
        val onError = JoinErrorCallback(this)

        val url = URLs.quizActionJoin

        val params = hashMapOf<String, String>(
            "qi" to quizId
        )

        Log.d("u10q-ws", params.toString())

        if (!NetworkHelper.isNetworkAvailable(webService.context)) {
            val errorResult = JResponse.NoConnection<Any>()


            fragmentRef.get()?.also {
                if (it.isActive()) {
                    it.showResponseMessage(errorResult)
                }
            }


        } else {

            // The app's one queue; the join's tag (its URL) keeps the cancel below to earlier joins.
            val queue = WebService.queue(webService.context!!)
            val jsonRequest =
                WebServiceStringRequest(
                    webService,
                    null,
                    params,
                    Request.Method.POST,
                    url,
                    JResQuizActionJoin::class.java,
                    onSuccess,
                    onError,
                    true,
                    1,
                    url,
                    StringResponseListener(JResQuizActionJoin::class.java, onSuccess, onError, true),
                    StringErrorListener(
                        url, true, onError
                    )
                )
            // Each try waits up to 5000 ms, and with a backoff multiplier of 0 every retry keeps
            // that timeout, so one initial try plus 3 retries can take about 20 s before the error
            // handler runs.
            jsonRequest.setRetryPolicy(
                DefaultRetryPolicy(
                    5000,
                    3,
                    0f
                )
            )
            jsonRequest.setTag(webService.tag)
            // drop any earlier request of this service still waiting in the queue
            if (webService.tag != null) {
                queue.cancelAll(webService.tag)
            }
            // Clearing the cache keeps the join from being answered by a stored reply; it empties
            // cached replies for every other request on this queue too.
            queue.cache.clear()
            queue.add(jsonRequest)

        }

    }

}
