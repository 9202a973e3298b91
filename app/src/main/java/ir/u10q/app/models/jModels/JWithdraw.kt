/*
 * Pairs an optional name with a required whole-number income value.
 */
package ir.u10q.app.models.jModels

data class JWithdraw(
    val name : String?,
    val income : Int
)
