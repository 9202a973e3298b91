/*
 * Holds one payload: two string codes that default to empty, a non-null counter wnc that defaults
 * to zero, and many optional nested objects, arrays and numbers that stay null when absent.
 * Equality and hashing are written by hand because a Kotlin data class compares array properties
 * by reference. Here the two arrays, an and wn, are compared by content instead. The companion
 * object gathers string constants whose names group them into types and events.
 */
package ir.u10q.app.models.jModels

data class JNotData(val tp: String = "",
                    val ev: String = "",
                    val nb: Int? = null,
                    val qn: JQuestion? = null, // nullable
                    val cq: String? = null, // nullable
                    val id: String? = null, // nullable
                    val am: Int? = null, // nullable
                    val an: Array<JNotDataAnswer>? = null,// nullable
                    val cr: Int? = null,// nullable
                    val rs: Int? = null,// nullable
                    val cu: Boolean? = null,// nullable
                    val cm: JComment? = null,// nullable
                    val aw: String? = null,// nullable
                    val wn: Array<JUser>? = null,// nullable
                    val wnc: Int = 0,
                    val dq: JDailyQuestion? = null,// nullable
                    val ns: JNews? = null,// nullable
                    val vs: Boolean? = null,// nullable
                    val pn: JPromotion? = null,// nullable
                    val dialog: JDialog? = null, // nullable
                    val user: JUser? = null // nullable
) {
    // Only a subset of the properties takes part in equality and hashing; arrays are compared by content.
    override fun equals(other: Any?): Boolean {
        // The same instance is equal without any field checks.
        if (this === other) return true
        // This also rejects null, since other?.javaClass is then null and differs from this class.
        if (javaClass != other?.javaClass) return false

        other as JNotData

        if (tp != other.tp) return false
        if (ev != other.ev) return false
        if (nb != other.nb) return false
        if (qn != other.qn) return false
        if (id != other.id) return false
        // Both null counts as equal, and exactly one null as unequal. Otherwise the arrays are
        // compared element by element, so two separate arrays holding equal answers make the
        // objects equal.
        if (an != null) {
            if (other.an == null) return false
            if (!an.contentEquals(other.an)) return false
        } else if (other.an != null) return false
        if (cr != other.cr) return false
        if (rs != other.rs) return false
        if (cm != other.cm) return false
        if (aw != other.aw) return false
        // The same null-then-content rule applies to the winners array.
        if (wn != null) {
            if (other.wn == null) return false
            if (!wn.contentEquals(other.wn)) return false
        } else if (other.wn != null) return false
        if (wnc != other.wnc) return false
        if (dq != other.dq) return false
        if (ns != other.ns) return false
        if (vs != other.vs) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash uses exactly the fields compared in equals, so equal objects always hash equal.
        // Each step multiplies the running value by 31 and adds the next field's hash, with 0 for
        // null.
        var result = tp.hashCode()
        result = 31 * result + ev.hashCode()
        // A null nb adds the same 0 as nb = 0, so those two hash alike even though equals tells
        // them apart.
        result = 31 * result + (nb ?: 0)
        result = 31 * result + (qn?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        // contentHashCode matches contentEquals above, so equal-content arrays add the same
        // amount.
        result = 31 * result + (an?.contentHashCode() ?: 0)
        result = 31 * result + (cr ?: 0)
        result = 31 * result + (rs ?: 0)
        result = 31 * result + (cm?.hashCode() ?: 0)
        result = 31 * result + (aw?.hashCode() ?: 0)
        result = 31 * result + (wn?.contentHashCode() ?: 0)
        result = 31 * result + wnc
        result = 31 * result + (dq?.hashCode() ?: 0)
        result = 31 * result + (ns?.hashCode() ?: 0)
        result = 31 * result + (vs?.hashCode() ?: 0)
        return result
    }

    /**
     * The values are short codes, and several are shared by more than one constant.
     */
    companion object {
        //-----------------------types and events:----------------------------
        const val type_question = "qn"
        const val type_quiz = "qz"
        const val type_news = "ns"
        const val type_comment = "cm"
        const val type_dailyQuestion_ask = "dq"
        const val type_promotion = "pn"
        const val type_dialog = "dialog"
        const val type_friendship = "friendship"

        const val event_question_answer = "an"
        const val event_question_toAsk = "ta"
        const val event_quiz_started = "st"
        const val event_quiz_numberOfUsers = "nu"
        const val event_quiz_winners = "wn"
        const val event_quiz_ended = "ed"
        const val event_quiz_comment = "cm"
        const val event_comment_new = "nw"
        /**
         * This has the same value as event_comment_new, and type_comment has the same value as
         * event_quiz_comment, so a value alone does not single out one constant.
         */
        const val event_news_received = "nw"
        const val event_dailyQuestion_start = "ad"
        const val event_dailyQuestion_finish = "fn"
        const val event_user_reward = "am"
        /**
         * This is named as a type but sits among the events, and its value differs from
         * event_user_reward.
         */
        const val type_user_reward = "ur"
        const val event_promotion = "sh"
        const val event_dialog_message = "message"
        const val event_friendship_request = "request"
        const val event_friendship_accepted = "requestAccepted"
        const val event_friendship_rejected = "requestRejected"

    }

}
