/*
 * Models a chat dialog read by Gson: the id and last message come from the JSON keys "_id" and
 * "lMsg", and the other user is parsed through UserAdapterFactory. The private integer type is
 * read and written only through dialogType, which maps it to a DialogType.
 */
package ir.u10q.app.models.jModels

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ir.u10q.app.models.jModels.types.DialogType
import ir.u10q.app.models.jModels.userAdapter.UserAdapterFactory

data class JDialog(
    @SerializedName("_id")
    var id: String?,

    @SerializedName("lMsg")
    var message: JMessage? = null,

    var news: Int,
    private var type: Int,
    var avatar: String?,
    var lastAt: String?,

    @JsonAdapter(UserAdapterFactory::class)
    var secondUser: JUser? = null
) {
    /**
     * Codes 0 to 3 map to the four dialog types, and any other stored code, such as 7, reads as
     * null.
     */
    var dialogType: DialogType?
        get() = when (type) {
            0 -> DialogType.PRIVATE_CHAT
            1 -> DialogType.REQUEST_OUT
            2 -> DialogType.REQUEST_IN
            3 -> DialogType.BLOCKED
            else -> null
        }
        set(value) {
            // A null write falls to 3 just as BLOCKED does, so it reads back as BLOCKED, not null.
            type = when (value) {
                DialogType.PRIVATE_CHAT -> 0
                DialogType.REQUEST_OUT -> 1
                DialogType.REQUEST_IN -> 2
                else -> 3
            }
        }
}
