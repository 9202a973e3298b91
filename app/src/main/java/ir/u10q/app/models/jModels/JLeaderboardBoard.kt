/*
 * Holds weekly and all-time entries, each defaulting to a zero-valued item.
 */
package ir.u10q.app.models.jModels

data class JLeaderboardBoard(
    val week: JLeaderboardBoardItem? = JLeaderboardBoardItem(),
    val all: JLeaderboardBoardItem? = JLeaderboardBoardItem()
)
