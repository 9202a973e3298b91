/*
 * Parses a successful string reply into a JResponse, re-parses result into responseClass when code
 * is 0, and routes the outcome. A failed envelope parse gives serverDown() and a failed result
 * parse gives down(). Code 0 calls onSuccess. Any other code calls onFailure and then posts an
 * EError carrying only showError.
 */
package ir.u10q.app.services.webservise

import android.util.Log
import com.android.volley.Response
import com.google.gson.JsonElement
import ir.u10q.app.helpers.EventsHelper
import ir.u10q.app.helpers.MyGson
import ir.u10q.app.models.jModels.response.JResponse
import ir.u10q.app.models.view.EError

class StringResponseListener(private val responseClass: Class<*>?,
                             private val onSuccess: ((JResponse<Any?>) -> Unit),
                             private val onFailure: ((JResponse<Any?>) -> Unit),
                             private val showError: Boolean) : Response.Listener<String> {

    override fun onResponse(response: String) {
        Log.d("u10q-ws", response)
        var jResponse: JResponse<Any?> = try {
            MyGson.gson.fromJson(response, StringResponseType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            JResponse.serverDown()
        }

        try {
            if (jResponse.code == 0 && responseClass != null) {
                // Only code 0 results are converted; error replies keep result as the raw
                // JsonElement.
                jResponse.result = MyGson.gson.fromJson(jResponse.result as JsonElement, responseClass)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            jResponse = JResponse.down()
        }

        when (jResponse.code) {
            0    -> onSuccess(jResponse)
            else -> {
                onFailure(jResponse)
                EventsHelper.post(EError(showError))
            }
        }
    }
}
