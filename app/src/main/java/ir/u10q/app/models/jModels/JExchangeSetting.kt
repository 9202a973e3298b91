/*
 * Wraps the eu2il setting, which by default is a JExchangeEu2il with zero step and zero maxLife.
 */
package ir.u10q.app.models.jModels

data class JExchangeSetting(val eu2il: JExchangeEu2il = JExchangeEu2il())
