/*
 * Mutable data holder pairing a nullable mobile string with a Long dt.
 */
package ir.u10q.app.models.mModels

data class MLoginProcess(
    var mobile : String?,
    var dt : Long
)
