package ir.u10q.app.services.webservise

import android.content.Context
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class WebService(val context: Context? = null,
                 val url: String? = null) {

    /**
     * Joins entries as key=value pairs with "&", both sides URL-encoded; {"a b": "x&y"} gives
     * "a+b=x%26y", and an empty map gives "".
     */
    fun buildQuery(params: HashMap<String, String>): String {
        val result = StringBuilder()
        for ((key, value) in params) {
            if (result.isNotEmpty()) result.append("&")

            try {
                result.append(String.format("%s=%s", URLEncoder.encode(key, "UTF-8"), URLEncoder.encode(value, "UTF-8")))
            } catch (e: UnsupportedEncodingException) {
                throw UnsupportedOperationException(e)
            }
        }

        return result.toString()
    }

}
