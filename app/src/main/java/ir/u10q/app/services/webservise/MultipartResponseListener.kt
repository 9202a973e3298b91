/*
 * Parses a successful multipart reply in two stages. First the envelope is parsed with result kept
 * as a raw JsonElement. Then, when code is 0 and responseClass is given, result is re-parsed into
 * that class. An envelope parse failure becomes serverDown() and a result parse failure becomes
 * down(). Code 0 goes to onSuccess and anything else goes to onError.
 */
package ir.u10q.app.services.webservise

import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.google.gson.JsonElement
import ir.u10q.app.helpers.MyGson
import ir.u10q.app.models.jModels.response.JResponse

class MultipartResponseListener(private val requestTag: String,
                         private val responseClass: Class<*>?,
                         private val onSuccess: ((JResponse<Any?>) -> Unit),
                         private val onError: ((JResponse<Any?>) -> Unit)) : Response.Listener<NetworkResponse> {

    override fun onResponse(response: NetworkResponse) {
        val resultResponse = String(response.data)
        Log.d("uneed-ws", "robin-response-success-volleyMultipartRequest <---- $requestTag*$resultResponse")
        var jResponse: JResponse<Any?> = try {
            MyGson.gson.fromJson(resultResponse, MultipartResponseType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            JResponse.serverDown()
        }

        try {
            // Result is replaced in place, so onSuccess gets the typed object. With a null
            // responseClass it stays a JsonElement.
            if (jResponse.code == 0 && responseClass != null) {
                jResponse.result = MyGson.gson.fromJson(jResponse.result as JsonElement, responseClass)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            jResponse = JResponse.down()
        }

        when (jResponse.code) {
            0    -> onSuccess(jResponse)
            else -> onError(jResponse)
        }
    }
}
