/*
 * Holds a leaderboard id, its winners and an update flag, with equals and hashCode written by hand
 * so the two stay consistent for the winners array.
 */
package ir.u10q.app.models.jModels

data class JLeaderboardLeaderboard(
    val _id: String = "",
    val winners: Array<JUser> = arrayOf(),
    val isUpdated: Boolean = false
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as JLeaderboardLeaderboard

        if (_id != other._id) return false
        if (!winners.contentEquals(other.winners)) return false
        return isUpdated == other.isUpdated
    }

    /**
     * Folds id, winner contents and flag with the usual 31 multiplier, so objects equal under
     * equals always hash equally.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + winners.contentHashCode()
        result = 31 * result + isUpdated.hashCode()
        return result
    }
}
