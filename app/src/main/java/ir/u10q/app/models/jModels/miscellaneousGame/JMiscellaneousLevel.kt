/*
 * Pairs a level name with a completion count and picks a display colour from that count.
 */
package ir.u10q.app.models.jModels.miscellaneousGame

import android.graphics.Color

data class JMiscellaneousLevel(
        var levelName: String?,
        var compeleteLevel: Int
) {

    /**
     * Exactly 10 gives the first colour, 1 through 9 the second, and 0, negatives or 11 the last.
     */
    fun getColor(): Int {
        return when {
            compeleteLevel == 10 -> Color.parseColor("#00c853")
            compeleteLevel in 1..9 -> Color.parseColor("#714ee6")
            else -> Color.parseColor("#9d9ab8")
        }
    }
}
