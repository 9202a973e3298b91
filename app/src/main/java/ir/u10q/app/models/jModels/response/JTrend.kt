/*
 * A trend entry in which the JSON key _id maps to id; both fields may be null.
 */
package ir.u10q.app.models.jModels.response

import com.google.gson.annotations.SerializedName

data class JTrend(@SerializedName("_id") var id: String?, var text: String?)
