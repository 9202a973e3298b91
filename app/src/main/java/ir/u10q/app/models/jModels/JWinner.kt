/*
 * Pairs an optional winning user with the JSON "answeredAt" time, kept as plain text.
 */
package ir.u10q.app.models.jModels

import com.google.gson.annotations.SerializedName

data class JWinner(
    var user: JUser? = null,
    @SerializedName("answeredAt")
    var answerDate: String? = null
)
