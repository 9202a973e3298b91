/*
 * An amount and rank pair; both default to zero when absent.
 */
package ir.u10q.app.models.jModels

data class JLeaderboardBoardItem(
    val amount: Int = 0,
    val rank: Int = 0
)
