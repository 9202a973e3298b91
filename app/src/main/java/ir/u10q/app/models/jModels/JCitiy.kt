/*
 * City entry whose id Gson reads from the JSON field _id.
 */
package ir.u10q.app.models.jModels

import com.google.gson.annotations.SerializedName

data class JCitiy(
        @SerializedName(value = "_id")
        var id: String?,
        var name: String?
)
