/*
 * Mutable holder of nullable cp and mn strings plus a string-keyed ag map.
 */
package ir.u10q.app.models.mModels

data class MRequest(
    var cp: String?,
    var mn: String?,
    var ag: HashMap<String, *>?
)
