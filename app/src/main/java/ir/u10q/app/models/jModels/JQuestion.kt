/*
 * Holds a question's text tx, its answers ar, and several flags and counters. Every field has a
 * default, and tm defaults to 10.
 */
package ir.u10q.app.models.jModels

data class JQuestion(

    val tx: String = "",

    val ar: Array<JQuestionAnswer> = arrayOf(),

    val lu: Boolean = false,

    val cbu: Boolean = false,

    val nb: Int = 0,

    val tm: Int = 10,

    val op: Boolean = false
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as JQuestion

        if (tx != other.tx) return false
        if (!ar.contentEquals(other.ar)) return false
        if (lu != other.lu) return false
        if (nb != other.nb) return false
        if (tm != other.tm) return false
        if (op != other.op) return false
        return cbu == other.cbu
    }

    /**
     * Combines the same fields that equals checks, using contentHashCode for ar, so questions that
     * are equal also hash equally.
     */
    override fun hashCode(): Int {
        var result = tx.hashCode()
        result = 31 * result + ar.contentHashCode()
        result = 31 * result + lu.hashCode()
        result = 31 * result + cbu.hashCode()
        result = 31 * result + nb
        result = 31 * result + tm
        result = 31 * result + op.hashCode()
        return result
    }
}
