/*
 * Gson type token for a socket ack with result kept as raw JSON.
 */
package ir.u10q.app.services.webservise

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import ir.u10q.app.models.jModels.response.JResponse

class SocketResponseType: TypeToken<JResponse<JsonElement>>()
