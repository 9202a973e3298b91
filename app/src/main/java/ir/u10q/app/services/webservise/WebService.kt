/*
 * Builds Volley requests and adds them to one app-wide queue: `request` sends form parameters, and
 * `multipartRequest` uploads a file. Both cast the typed success callback to `JResponse<Any?>` so
 * that the untyped listeners can call it, then pass the request through `send`. `send` tags the
 * request, sets its retry policy and queues it. The queue is created on first use and then shared
 * by every instance. `requestSocket` goes over the application's socket instead of HTTP.
 */
package ir.u10q.app.services.webservise

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import ir.u10q.app.MyApplication
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.models.mModels.MRequest
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlin.jvm.internal.Ref

class WebService(val context: Context? = null,
                 val url: String? = null) {

    /**
     * Used both as the request tag and by the string error listener, so it falls back to "u10q"
     * when no url is given.
     */
    val tag: String = url ?: "u10q"

    /**
     * Posts the params form-encoded; the reply's result is read as responseClass, and code 0 goes
     * to onSuccess, anything else (or no reply) to onError.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> request(url: String,
                    params: HashMap<String, String>? = null,
                    responseClass: Class<T>? = null,
                    onSuccess: (JResponse<T>) -> Unit,
                    onError: (JResponse<Any?>) -> Unit,
                    method: Int = Request.Method.POST) {
        // The cast is unchecked because of erasure; `T` is not verified at runtime against what
        // the listener passes on.
        val ok = onSuccess as (JResponse<Any?>) -> Unit
        val request = WebServiceStringRequest(this, null, params, method, url, responseClass, ok, onError, true, method, url,
                StringResponseListener(responseClass, ok, onError, true), StringErrorListener(tag, true, onError))
        send(request)
    }

    /**
     * Uploads the file as the multipart part "ma", with the params beside it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> multipartRequest(url: String,
                             params: HashMap<String, String>?,
                             file: File,
                             responseClass: Class<T>?,
                             onSuccess: (JResponse<T>) -> Unit,
                             onError: (JResponse<Any?>) -> Unit) {
        val ok = onSuccess as (JResponse<Any?>) -> Unit
        // By position, POST fills the `cacheMode` slot and `url` fills `cacheKey`. `bodyText` is
        // null, so the multipart body and content type are used.
        val request = MultipartRequest(this, params, null, file, Request.Method.POST, url, responseClass, ok, onError, Request.Method.POST, url,
                MultipartResponseListener(tag, responseClass, ok, onError), MultipartErrorListener(onError))
        send(request)
    }

    private fun send(request: Request<*>) {
        // Without a context the request is dropped, and neither callback runs.
        val ctx = context ?: return
        request.tag = tag
        // 5000 ms timeout, up to 3 retries, and a backoff multiplier of 0, so each retry keeps the
        // same 5 s timeout.
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 0f)
        queue(ctx).add(request)
    }

    companion object {
        private var queue: RequestQueue? = null

        /**
         * Uses the application context, so the shared queue holds no reference to an Activity.
         */
        fun queue(context: Context): RequestQueue =
                queue ?: Volley.newRequestQueue(context.applicationContext).also { queue = it }

        /**
         * Sends the request over the app's socket; the first ack is read as responseClass.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> requestSocket(context: Context?,
                              cp: String,
                              mn: String,
                              params: HashMap<String, *>?,
                              onSuccess: (JResponse<T>) -> Unit,
                              onError: (JResponse<Any?>) -> Unit,
                              responseClass: Class<T>? = null) {
            // Returns without calling either callback if the context is null or is not a
            // `MyApplication`.
            val app = context?.applicationContext as? MyApplication ?: return
            app.sendRequest(MRequest(cp, mn, params), SocketAck(Ref.BooleanRef(), responseClass, onSuccess as (JResponse<Any?>) -> Unit, onError))
        }
    }

    /**
     * Joins entries as key=value pairs with "&", both sides URL-encoded; {"a b": "x&y"} gives
     * "a+b=x%26y", and an empty map gives "".
     */
    fun buildQuery(params: HashMap<String, String>): String {
        val result = StringBuilder()
        for ((key, value) in params) {
            // Adds a separator before every entry except the first.
            if (result.isNotEmpty()) result.append("&")

            try {
                result.append(String.format("%s=%s", URLEncoder.encode(key, "UTF-8"), URLEncoder.encode(value, "UTF-8")))
            } catch (e: UnsupportedEncodingException) {
                // UTF-8 is a standard charset, so this rethrow turns the checked exception into an
                // unchecked one.
                throw UnsupportedOperationException(e)
            }
        }

        return result.toString()
    }

}
