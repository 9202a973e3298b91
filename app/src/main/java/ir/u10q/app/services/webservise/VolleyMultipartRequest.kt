/*
 * Builds a multipart/form-data body from two maps that subclasses fill by overriding getParams and
 * getByteData; both are empty here. getBody writes every text field, then every byte part, each
 * after a boundary line, and ends with the closing boundary. The reply is handed raw to the
 * listener, with cache headers parsed from it.
 */
package ir.u10q.app.services.webservise

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/**
 * A Volley request that posts its params and byte parts as multipart/form-data.
 */
open class VolleyMultipartRequest(method: Int,
                                  url: String,
                                  private val listener: Response.Listener<NetworkResponse>,
                                  errorListener: Response.ErrorListener) : Request<NetworkResponse>(method, url, errorListener) {

    /**
     * There is one boundary per request, taken from the clock; the same value goes into the
     * content type and the body.
     */
    private val boundary = "u10q-" + System.currentTimeMillis()

    class DataPart(val fileName: String, val content: ByteArray, val type: String)

    public override fun getParams(): MutableMap<String, String> = HashMap()

    open fun getByteData(): MutableMap<String, DataPart> = HashMap()

    override fun getBodyContentType() = "multipart/form-data;boundary=$boundary"

    override fun getBody(): ByteArray {
        val bytes = ByteArrayOutputStream()
        val out = DataOutputStream(bytes)
        getParams().forEach { (name, value) ->
            out.writeBytes("--$boundary\r\nContent-Disposition: form-data; name=\"$name\"\r\n\r\n")
            out.write(value.toByteArray())
            out.writeBytes("\r\n")
        }
        getByteData().forEach { (name, part) ->
            out.writeBytes("--$boundary\r\nContent-Disposition: form-data; name=\"$name\"; filename=\"${part.fileName}\"\r\n")
            out.writeBytes("Content-Type: ${part.type}\r\n\r\n")
            out.write(part.content)
            out.writeBytes("\r\n")
        }
        // The closing boundary ends with two dashes, which mark the end of the last part.
        out.writeBytes("--$boundary--\r\n")
        return bytes.toByteArray()
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<NetworkResponse> =
            Response.success(response, HttpHeaderParser.parseCacheHeaders(response))

    override fun deliverResponse(response: NetworkResponse) = listener.onResponse(response)
}
