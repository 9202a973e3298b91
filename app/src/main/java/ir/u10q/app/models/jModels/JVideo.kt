/*
 * Gson model of one video; the JSON key "_id" fills id, and only postAt has a default (null).
 */
package ir.u10q.app.models.jModels

import com.google.gson.annotations.SerializedName
import java.util.Date

data class JVideo (
    @SerializedName("_id")
    var id: String?,
    var title: String?,
    var shareLink: String?,
    var media: String?,
    var thumbnail: String?,
    var postAt: Date? = null,
    var isLiked: Boolean,
    var views: Int
        )
