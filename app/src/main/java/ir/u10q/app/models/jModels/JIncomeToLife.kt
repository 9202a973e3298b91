/*
 * Serializable availability flag and price, unavailable at price 1 by default.
 */
package ir.u10q.app.models.jModels

import java.io.Serializable

data class JIncomeToLife(
    var available: Boolean = false,
    var price: Int = 1
) : Serializable
