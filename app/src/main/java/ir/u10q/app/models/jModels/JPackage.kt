/*
 * Holds a package record whose private integer type code is exposed only as an enum.
 */
package ir.u10q.app.models.jModels

data class JPackage(val _id: String? = "", val changes: JExchangePackageChanges? = null, val name: String? = "", val price: Int = 0, private var type: Int) {
    var packageType: JPackType? = null
        get() {
            // The enum is computed from type on every read: 0 gives LIFE, 1 gives COIN and 2 gives
            // PREMIUM. Any other value, such as 3 or -1, falls to COMACK.
            return when (type) {
                0 -> {
                    JPackType.LIFE
                }
                1 -> {
                    JPackType.COIN
                }
                2 -> {
                    JPackType.PREMIUM
                }
                else -> {
                    JPackType.COMACK
                }
            }
        }

    enum class JPackType {
        LIFE, COIN, PREMIUM, COMACK
    }
}
