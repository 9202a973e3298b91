/*
 * Pairs a required popOnHide flag with an optional message that defaults to null.
 */
package ir.u10q.app.models.view

data class EError(
    var  popOnHide : Boolean,
    var message : String? = null
)
