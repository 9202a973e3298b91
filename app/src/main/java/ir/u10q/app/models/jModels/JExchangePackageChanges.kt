/*
 * Groups optional life and comeback counts and a premium change, each defaulting to null.
 */
package ir.u10q.app.models.jModels

data class JExchangePackageChanges(
    val lifes: Int? = null,
    val comebacks: Int? = null,
    val premium: JPackageChangePremium? = null
)
