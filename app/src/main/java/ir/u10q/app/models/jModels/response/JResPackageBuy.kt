/*
 * A reply holding an optional url string, null when absent.
 */
package ir.u10q.app.models.jModels.response

data class JResPackageBuy(var url: String? = null)
