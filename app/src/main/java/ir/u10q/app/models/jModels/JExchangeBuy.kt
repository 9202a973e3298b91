/*
 * Holds the exchange purchase offer from Gson: its packages, payment type, premium and ticket
 * offers, and optional setting and eu2il. The ticket is read from the JSON key "comeback".
 */
package ir.u10q.app.models.jModels

import com.google.gson.annotations.SerializedName

data class JExchangeBuy(
    val available: Boolean = false,
    val packages: Array<JPackage> = arrayOf(),
    val paymentType: Int = 0,
    val premium: JExchangePremium?,
    @SerializedName("comeback")
    val ticket: JExchangePremium?,
    val setting: JExchangeSetting? = null,
    val eu2il: JExchangeEu2il? = null
) {
    /**
     * Kotlin's generated equals would compare the packages array by reference, so here it is
     * compared by content. The setting and eu2il fields are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as JExchangeBuy
        if (available != other.available) return false
        if (!packages.contentEquals(other.packages)) return false
        if (paymentType != other.paymentType) return false
        if (premium != other.premium) return false
        if (ticket != other.ticket) return false
        return true
    }

    /**
     * Hashes only available, the packages content and paymentType, all of which equals compares,
     * so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = available.hashCode()
        result = 31 * result + packages.contentHashCode()
        result = 31 * result + paymentType
        return result
    }
}
