/*
 * Holds an optional integer type and expiresIn, both null when absent.
 */
package ir.u10q.app.models.jModels

data class JPackageChangePremium(val type: Int? = null, val expiresIn: Int? = null)
