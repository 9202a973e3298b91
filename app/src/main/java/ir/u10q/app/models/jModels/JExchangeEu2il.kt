package ir.u10q.app.models.jModels

/**
 * Income-to-life exchange: step is the income price of one life (under buy), maxLife the most
 * lives a user may hold (under buy.setting).
 */
data class JExchangeEu2il(val step: Int = 0, val maxLife: Int = 0)
