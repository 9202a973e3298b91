/*
 * Converts digits between ASCII and other scripts, and joins paths onto URLs.baseUrl. For digits,
 * normalizeDigits and toPersianDigits roughly invert each other: normalizeDigits folds every
 * Unicode decimal digit to ASCII, and toPersianDigits maps each ASCII digit to the persianDigits
 * entry at its value.
 */
package ir.u10q.app.extensions

import ir.u10q.app.constants.URLs
import java.net.URLEncoder

/**
 * Any Unicode decimal digit becomes its ASCII form, e.g. "۱۲۳" gives "123". ASCII digits and
 * non-digits are kept unchanged.
 */
fun String.normalizeDigits(): String {
    if (this.isEmpty()) {
        return this
    } else {
        val pn = StringBuilder()
        var i = 0
        val len = this.length
        while (i < len) {
            val c = this[i]
            if (!Character.isDigit(c) || '0' <= c && c <= '9') {
                pn.append(c)
            } else {
                // Appending the Int writes its decimal text, so '٣', with value 3, adds "3".
                val cInt = Character.getNumericValue(c)
                if (cInt >= 0) {
                    pn.append(cInt)
                }
            }

            ++i
        }

        return pn.toString()
    }
}

/**
 * An empty string stays empty, unlike prependBaseUrl, which always prepends.
 */
fun String.withBaseUrl(): String {
    return if (this.isEmpty()) this else URLs.baseUrl + this
}

val persianDigits = arrayOf("۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹")

fun String.toPersianDigits(): String {
    if (this.isEmpty()) {
        return this
    }
    var out = ""
    val length = this.length
    for (i in 0 until length) {
        val ch = this[i]
        if (ch in '0'..'9') {
            // The digit's value indexes persianDigits, so '7' picks the eighth entry.
            val number = Integer.parseInt("" + ch)
            out += persianDigits[number]
        } else if (ch == '\u066b') {
            out += "\u060c"
        } else {
            out += ch
        }
    }
    return out
}

fun String.prependBaseUrl(): String =
    URLs.baseUrl + this

/**
 * URLEncoder uses form encoding, so a space becomes '+' rather than %20.
 */
fun String.urlEncode(): String = URLEncoder.encode(this, "utf-8")
