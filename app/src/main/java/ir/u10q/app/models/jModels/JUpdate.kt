/*
 * Describes an update notice; isForce is the only field without a default, so Kotlin callers must
 * pass it.
 */
package ir.u10q.app.models.jModels

data class JUpdate(
    var title: String? = null,
    var description: String? = null,
    var link: String? = null,
    var isForce: Boolean,
)
