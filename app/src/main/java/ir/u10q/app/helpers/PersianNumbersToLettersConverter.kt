/*
 * Turns a whole number given as text into Persian words. convert splits the value into three-digit
 * groups from the right, names each group with threeDigits and its scale word, and joins the
 * groups. threeDigits does the same inside one group for hundreds, tens and ones. The word tables
 * are indexed by digit value.
 */
package ir.u10q.app.helpers

import ir.u10q.app.extensions.normalizeDigits

/**
 * Writes a whole number in Persian words: "1" gives "یک", "125" gives "صد و بیست و پنج".
 */
class PersianNumbersToLettersConverter {

    private val ones = arrayOf("", "یک", "دو", "سه", "چهار", "پنج", "شش", "هفت", "هشت", "نه")
    private val teens = arrayOf("ده", "یازده", "دوازده", "سیزده", "چهارده", "پانزده", "شانزده", "هفده", "هجده", "نوزده")
    private val tens = arrayOf("", "", "بیست", "سی", "چهل", "پنجاه", "شصت", "هفتاد", "هشتاد", "نود")
    private val hundreds = arrayOf("", "صد", "دویست", "سیصد", "چهارصد", "پانصد", "ششصد", "هفتصد", "هشتصد", "نهصد")
    /**
     * Seven scales cover every positive Long, because its largest value has seven three-digit
     * groups, scales 0 to 6.
     */
    private val scales = arrayOf("", "هزار", "میلیون", "میلیارد", "تریلیون", "کوادریلیون", "کوینتیلیون")

    /**
     * Persian or ASCII digits are read; a text that is not a whole number is returned unchanged.
     */
    fun convert(number: String): String {
        val digits = number.trim().normalizeDigits()
        val value = digits.toLongOrNull() ?: return number
        if (value == 0L) return "صفر"
        // The sign is dropped from the normalized text, and the rest is converted on its own.
        if (value < 0) return "منفی " + convert(digits.substring(1))

        val parts = ArrayList<String>()
        var rest = value
        var scale = 0
        while (rest > 0) {
            val group = (rest % 1000).toInt()
            // Zero groups are skipped, so 1000001 gives only the million part and the one part.
            if (group != 0) {
                parts.add(0, when {
                    scale == 0 -> threeDigits(group)
                    // A thousand is said as "هزار", not "یک هزار".
                    scale == 1 && group == 1 -> scales[1]
                    else -> threeDigits(group) + " " + scales[scale]
                })
            }
            rest /= 1000
            scale++
        }
        // For 1001 the groups are 1 and then 1; the second becomes the scale word alone, giving
        // two parts joined by the connector.
        return parts.joinToString(" و ")
    }

    private fun threeDigits(n: Int): String {
        val parts = ArrayList<String>()
        if (n / 100 > 0) parts.add(hundreds[n / 100])
        val lastTwo = n % 100
        when {
            // Ten to nineteen have their own words; otherwise tens and ones are named separately,
            // so 25 gives tens[2] and ones[5].
            lastTwo in 10..19 -> parts.add(teens[lastTwo - 10])
            else -> {
                if (lastTwo / 10 > 0) parts.add(tens[lastTwo / 10])
                if (lastTwo % 10 > 0) parts.add(ones[lastTwo % 10])
            }
        }
        return parts.joinToString(" و ")
    }
}
