/*
 * Pairs a user's all and week board entries, either may be null.
 */
package ir.u10q.app.models.jModels

data class JUserBoard(
        var all:JUserBoardItem?,
        var week:JUserBoardItem?
)
