/*
 * Holds one slider entry, with Gson filling id from the JSON key _id.
 */
package ir.u10q.app.models.jModels

import com.google.gson.annotations.SerializedName

data class JSlider(
    @SerializedName("_id") val id: String?,
    val link: String?,
    val media: String?
)
