/*
 * Handles a Socket.IO acknowledgement the same way the HTTP listeners handle a reply. It parses
 * the envelope, re-parses result into responseClass when code is 0, and calls onSuccess or
 * onError. The BooleanRef is shared with whoever created the ack, so a later call, or another
 * holder of the same flag, is ignored once it is set.
 */
package ir.u10q.app.services.webservise

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonElement
import io.socket.client.Ack
import ir.u10q.app.helpers.MyGson
import ir.u10q.app.models.jModels.response.JResponse
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class SocketAck(private val called: Ref.BooleanRef,
                private val responseClass: Class<*>?,
                private val onSuccess: ((JResponse<Any?>) -> Unit),
                private val onError: ((JResponse<Any?>) -> Unit)) : Ack {

    override fun call(vararg args: Any) {
        // Only the first acknowledgement is handled
        if (called.element) return
        // The flag is set before posting, so a second ack arriving before the posted block runs is
        // still dropped.
        called.element = true

        // Parsing and both callbacks run on the main thread, so the callbacks may touch the UI.
        Handler(Looper.getMainLooper()).post {
            var jResponse: JResponse<Any?> = try {
                // An empty args array or a first argument that is not a JSONObject throws here and
                // becomes serverDown.
                MyGson.gson.fromJson((args[0] as JSONObject).toString(), SocketResponseType().type)
            } catch (e: Exception) {
                e.printStackTrace()
                JResponse.serverDown()
            }

            try {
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
}
