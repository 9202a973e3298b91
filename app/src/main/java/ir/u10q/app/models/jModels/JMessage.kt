/*
 * Message model where Gson reads JSON "_id" into id and parses the sender through
 * UserAdapterFactory; createdAt has no default and must be given.
 */
package ir.u10q.app.models.jModels

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ir.u10q.app.models.jModels.userAdapter.UserAdapterFactory

data class JMessage(
    @SerializedName("_id")
    var id: String? = null,
    @JsonAdapter(UserAdapterFactory::class)
    var from: JUser? = null,
    var type: Int = -1,
    var text: String? = null,
    var createdAt: String?
)
