/*
 * Gson type token for a string reply with result kept as raw JSON.
 */
package ir.u10q.app.services.webservise

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import ir.u10q.app.models.jModels.response.JResponse

class StringResponseType: TypeToken<JResponse<JsonElement>>()
