/*
 * Gson type token for an error envelope whose result is untyped.
 */
package ir.u10q.app.services.webservise

import com.google.gson.reflect.TypeToken
import ir.u10q.app.models.jModels.response.JResponse

class MultipartErrorType: TypeToken<JResponse<Any?>>()
