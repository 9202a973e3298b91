/*
 * Holds one daily question with its time window, media, answer options, guide and the user's own
 * answer. equals and hashCode are overridden together so that both treat answers by content, which
 * keeps equal objects hashing alike when used as set members or map keys.
 */
package ir.u10q.app.models.jModels

import java.util.Date

data class JDailyQuestion(
    var _id:String,
    var startDate: Date? = null,
    var endDate: Date? = null,
    var status: Int? = null,
    var text: String = "",
    var media: String? = null,
    var answers : Array<JDailyQuestionAnswer>? = arrayOf(),
    var guide: JDailyQuestionGuide? = null,
    var answer: Int? = null,
    var myAnswer: JMyAnswer? = null
) {
    // Answers are compared by content, not by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and objects of other types before the cast below.
        if (javaClass != other?.javaClass) return false

        other as JDailyQuestion

        if (_id != other._id) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (status != other.status) return false
        if (text != other.text) return false
        if (media != other.media) return false
        // Two null arrays match, but null never matches an empty array, which is the default.
        if (answers != null) {
            if (other.answers == null) return false
            if (!answers!!.contentEquals(other.answers!!)) return false
        } else if (other.answers != null) return false
        if (guide != other.guide) return false
        if (answer != other.answer) return false
        if (myAnswer != other.myAnswer) return false

        return true
    }

    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        // A null status or answer adds 0, the same as a stored 0; equals still tells the two
        // apart.
        result = 31 * result + (status ?: 0)
        result = 31 * result + text.hashCode()
        result = 31 * result + (media?.hashCode() ?: 0)
        result = 31 * result + (answers?.contentHashCode() ?: 0)
        result = 31 * result + (guide?.hashCode() ?: 0)
        result = 31 * result + (answer ?: 0)
        result = 31 * result + (myAnswer?.hashCode() ?: 0)
        return result
    }
}
