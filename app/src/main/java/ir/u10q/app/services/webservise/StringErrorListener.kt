/*
 * Turns a failed Volley string request into a JResponse. It logs the raw error, parses the body
 * with Gson and falls back to serverDown() on failure. An EError event carrying showError and the
 * parsed message is posted before onFailure is called, so subscribers see the error first.
 */
package ir.u10q.app.services.webservise

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError
import ir.u10q.app.helpers.EventsHelper
import ir.u10q.app.helpers.MyGson
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.models.view.EError

class StringErrorListener(private val requestTag: String,
                          private val showError: Boolean,
                          private val onFailure: ((JResponse<Any?>) -> Unit)) : Response.ErrorListener {

    override fun onErrorResponse(exception: VolleyError) {
        try {
            // networkResponse may be null here; the resulting exception is only printed and does
            // not stop handling.
            Log.d("u10q-ws", "robin-response-fail-stringRequest <---- $requestTag*${exception.networkResponse.data}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val resultResponse = try {
            if (exception.networkResponse?.data != null) String(exception.networkResponse.data) else ""
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
        val jResponse = try {
            // An empty body parses to null, and the cast then fails into serverDown. An
            // AssertionError is mapped the same way.
            MyGson.gson.fromJson(resultResponse, StringErrorType().type) as JResponse<Any?>
        } catch (e: Exception) {
            e.printStackTrace()
            JResponse.serverDown()
        } catch (e: AssertionError) {
            JResponse.serverDown()
        }
        EventsHelper.post(EError(showError, jResponse.message))
        onFailure(jResponse)
    }
}
