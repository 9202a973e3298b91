/*
 * A reply holding JTrend entries, empty by default; JTrend is in this same package.
 */
package ir.u10q.app.models.jModels.response

data class JResTrendList(var trendList: List<JTrend> = listOf())
