/*
 * Holds a text and whether to show it, hidden and empty by default.
 */
package ir.u10q.app.models.jModels

data class JIncomePercentage(
    val show: Boolean = false,
    val text: String? = ""
)
