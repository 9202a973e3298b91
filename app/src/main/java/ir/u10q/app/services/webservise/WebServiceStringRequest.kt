/*
 * Volley string request that chooses between a JSON body and a query-encoded form body and
 * attaches the auth token header. The listener and error listener passed in handle the reply;
 * StringResponseListener and StringErrorListener fit those slots.
 */
package ir.u10q.app.services.webservise

import android.content.Context.MODE_PRIVATE
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import ir.u10q.app.helpers.Globals
import ir.u10q.app.models.jModels.response.JResponse

class WebServiceStringRequest(private val service: WebService,
                              private val body: String?,
                              private val params: HashMap<String, String>?,
                              cacheMode: Int,
                              cacheKey: String,
                              responseClass: Class<*>?,
                              onSuccess: ((JResponse<Any?>) -> Unit)?,
                              onError: ((JResponse<Any?>) -> Unit)?,
                              shouldRetry: Boolean,
                              method: Int,
                              url: String,
                              listener: Response.Listener<String>,
                              errorListener: Response.ErrorListener
) : StringRequest(method, url, listener, errorListener) {

    /**
     * Priority is body, then params, then an empty map. The last two both go through
     * service.buildQuery, so a request always has some body bytes.
     */
    override fun getBody(): ByteArray = when {
        !body.isNullOrEmpty()   -> body.toByteArray()
        !params.isNullOrEmpty() -> service.buildQuery(params).toByteArray()
        else                    -> service.buildQuery(HashMap<String, String>()).toByteArray()
    }

    /**
     * Must match getBody: only a non-empty body is sent as JSON; otherwise the superclass content
     * type describes the query-encoded bytes.
     */
    override fun getBodyContentType() = when {
        !body.isNullOrEmpty() -> "application/json"
        else                  -> super.getBodyContentType()
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        // Globals' in-memory token wins. Only when it is null does the token stored in the "u10q"
        // preferences get used, and then the empty string. Needs a non-null context.
        val authToken = Globals.from(service.context!!).authToken ?: service.context.getSharedPreferences("u10q", MODE_PRIVATE).getString("token", "") ?: ""
        if (authToken.isNotEmpty()) headers["t"] = authToken
        if ("".isNotEmpty()) headers["a"] = ""
        return headers
    }
}
