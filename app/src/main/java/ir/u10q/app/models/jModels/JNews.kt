/*
 * News model whose secondary user is parsed through UserAdapterFactory; seen defaults to true and
 * type to -1, which matches no TYPE constant.
 */
package ir.u10q.app.models.jModels

import com.google.gson.annotations.JsonAdapter
import ir.u10q.app.models.jModels.userAdapter.UserAdapterFactory
import java.util.Date

data class JNews(
    var _id: String?,
    var change: JNewsChange? = null,
    var seen: Boolean = true,
    @JsonAdapter(UserAdapterFactory::class)
    var secondary: JUser? = null,
    var textAndroid: String? = null,
    var type: Int = -1,
    var createdAt: Date? = null
) {
    /**
     * Known values for the type field, covering 0 through 4.
     */
    companion object {
        const val TYPE_INVITED = 0
        const val TYPE_WON = 4
        const val TYPE_SERVER_NOTIF = 1
        const val TYPE_WITHDRAW = 2
        const val TYPE_WITHDRAW_DONE = 3
    }
}
