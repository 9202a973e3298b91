/*
 * Holds trivia counters; the JSON key comebacks is read into the tickets field.
 */
package ir.u10q.app.models.jModels

import com.google.gson.annotations.SerializedName

data class JUserTrivia(
        var lifes: Int,
        var coins: Int,
        @SerializedName("comebacks")
        var tickets: Int,
        var income: Int
)
