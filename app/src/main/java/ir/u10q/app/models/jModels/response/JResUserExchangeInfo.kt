/*
 * An exchange-info reply with optional buy settings and an income2life count that defaults to 0.
 */
package ir.u10q.app.models.jModels.response

import ir.u10q.app.models.jModels.JExchangeBuy

data class JResUserExchangeInfo(var buy: JExchangeBuy? = null, var income2life: Int = 0)
