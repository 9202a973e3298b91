/*
 * Turns a failed Volley multipart request into a JResponse and passes it to onFailure. The error
 * body is read as text and parsed with Gson. Any failure along the way gives
 * JResponse.serverDown() instead.
 */
package ir.u10q.app.services.webservise

import com.android.volley.Response
import com.android.volley.VolleyError
import ir.u10q.app.helpers.MyGson
import ir.u10q.app.models.jModels.response.JResponse

class MultipartErrorListener(private val onFailure: ((JResponse<Any?>) -> Unit)) : Response.ErrorListener {

    override fun onErrorResponse(exception: VolleyError) {
        val resultResponse = try {
            if (exception.networkResponse?.data != null) String(exception.networkResponse.data) else ""
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
        val jResponse = try {
            // With no response data the text is empty, so Gson returns null and the cast throws,
            // which ends in serverDown.
            MyGson.gson.fromJson(resultResponse, MultipartErrorType().type) as JResponse<Any?>
        } catch (e: Exception) {
            e.printStackTrace()
            JResponse.serverDown()
        } catch (e: AssertionError) {
            JResponse.serverDown()
        }
        onFailure(jResponse)
    }
}
