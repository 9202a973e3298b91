/*
 * Gson type token for a string request's error envelope.
 */
package ir.u10q.app.services.webservise

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import ir.u10q.app.models.jModels.response.JResponse

class StringErrorType: TypeToken<JResponse<JsonElement>>()
