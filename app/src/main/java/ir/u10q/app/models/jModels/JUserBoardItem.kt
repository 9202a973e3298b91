/*
 * Holds an amount together with its rank for one board entry.
 */
package ir.u10q.app.models.jModels

data class JUserBoardItem(
        var amount:Int,
        var rank:Int
)
