/*
 * Nullable counters and a premium string map, all absent by default.
 */
package ir.u10q.app.models.jModels

import java.util.HashMap

data class JNewsChange(
    var income: Int? = null,
    var lifes: Int? = null,
    var comebacks: Int? = null,
    var premium: HashMap<String, String>? = null,
    var coins: Int? = null
)
