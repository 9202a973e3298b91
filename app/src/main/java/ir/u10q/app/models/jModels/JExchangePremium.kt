/*
 * Pairs a package with its description; backticks let the keyword package be used as a name.
 */
package ir.u10q.app.models.jModels

data class JExchangePremium(
    val `package`: JPackage? = null,
    val description: String? = null
)
