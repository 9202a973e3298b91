/*
 * Volley multipart request that uploads one file as a JPEG part with optional form fields and an
 * auth header. A non-empty bodyText switches the request to a plain JSON body. The listener and
 * error listener passed in receive the outcome; MultipartResponseListener and
 * MultipartErrorListener fit those slots.
 */
package ir.u10q.app.services.webservise

import android.content.Context.MODE_PRIVATE
import android.text.format.DateFormat
import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.Response
import ir.u10q.app.models.jModels.response.JResponse
import java.io.File
import java.util.Date

class MultipartRequest(

        private val service: WebService,
        private val params: HashMap<String, String>?,
        private val bodyText: String?,
        private val file: File,
        cacheMode: Int,
        cacheKey: String,
        responseClass: Class<*>?,
        onSuccess: ((JResponse<Any?>) -> Unit)?,
        onError: ((JResponse<Any?>) -> Unit)?,
        method: Int,
        url: String,
        listener: Response.Listener<NetworkResponse>,
        errorListener: Response.ErrorListener
) : VolleyMultipartRequest(method, url, listener, errorListener) {

    override fun getBodyContentType(): String {
        return when {
            // The JSON type applies only when there is text to send; an empty or null bodyText
            // leaves the superclass content type in effect.
            !bodyText.isNullOrEmpty() -> "application/json"
            else                      -> super.getBodyContentType()
        }
    }

    // A non-empty bodyText is sent as the JSON body that getBodyContentType declares.
    override fun getBody(): ByteArray = when {
        !bodyText.isNullOrEmpty() -> bodyText.toByteArray()
        else                      -> super.getBody()
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        // Needs a non-null context. A missing token reads as the empty string, and then no "t"
        // header is added.
        val token = service.context!!.getSharedPreferences("u10q", MODE_PRIVATE).getString("token", "") ?: ""

        if (token.isNotEmpty()) headers["t"] = token
        if ("".isNotEmpty()) headers["a"] = ""

        return headers
    }

    /**
     * An empty map is treated like null, so the superclass decides the fields.
     */
    override fun getParams(): MutableMap<String, String> = when {
        !params.isNullOrEmpty() -> params
        else                    -> super.getParams()
    }

    override fun getByteData(): MutableMap<String, VolleyMultipartRequest.DataPart> {
        val params = HashMap<String, VolleyMultipartRequest.DataPart>()

        Log.d("uneed-post", "getByteData")

        // A null result means no file bytes, and the returned map then has no "ma" part at all.
        val byteArrayOfFile = MediaUtils.fileToByteArray(file)

        if (byteArrayOfFile != null) {
            // The name uses the current time with a 12-hour hh field, so the same clock time in
            // the morning and in the evening gives the same name. The part is always labelled
            // image/jpeg, whatever the file holds.
            val time = DateFormat.format("MM-dd-yy_hh.mm.ss", Date().time)
            params["ma"] = VolleyMultipartRequest.DataPart("$time.jpg", byteArrayOfFile, "image/jpeg")
            Log.d("uneed-post", "byteArrayOfFile is not null")
        }

        Log.d("uneed-post", "byteArrayOfFile length${byteArrayOfFile?.size}")

        return params
    }
}
