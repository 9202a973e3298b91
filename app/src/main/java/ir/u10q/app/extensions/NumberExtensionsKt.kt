/*
 * Formatting helpers for the UI: pixel conversions, numbers in Persian digits, and server dates
 * parsed and shown as Jalali dates or countdowns.
 */
package ir.u10q.app.extensions

import android.content.Context
import android.util.TypedValue
import ir.u10q.app.helpers.PersianDate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Int.dp(context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics).toInt()

val Int.persianDigits: String
    get() = toString().toPersianDigits()

/**
 * An amount with thousands separators, in Persian digits: 12500 gives "۱۲,۵۰۰".
 */
fun Int.customFormat(): String = String.format(Locale.US, "%,d", this).toPersianDigits()

/**
 * Locale.US keeps ASCII digits so callers can convert them later; 7 gives "07".
 */
fun Int.twoDigits(): String = String.format(Locale.US, "%02d", this)

fun Context.statusBarHeight(): Int = dimension("status_bar_height")

fun Context.navigationBarHeight(): Int = dimension("navigation_bar_height")

private fun Context.dimension(name: String): Int {
    // getIdentifier returns 0 when the platform has no such dimension, and the height is then 0.
    val id = resources.getIdentifier(name, "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

/**
 * Reads a server date, written as "yyyy-MM-dd HH:mm:ss".
 */
fun String.toDate(): Date? = try {
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(this)
} catch (e: Exception) {
    null
}

/**
 * The time of day for a date of today, else its Jalali date.
 */
fun Date.timeText(): String {
    val date = PersianDate(this)
    val today = PersianDate(Date())
    // Compares the Jalali year, month and day, not elapsed time, so a time of 23:59 yesterday
    // shows a date.
    return if (date.year() == today.year() && date.month() == today.month() && date.day() == today.day())
        "${date.hour().twoDigits()}:${date.minute().twoDigits()}".toPersianDigits()
    else "${date.year()}/${date.month()}/${date.day()}".toPersianDigits()
}

/**
 * The time left until this date as "HH:MM:SS", or null once it has passed.
 */
fun Date.remainingTime(): String? {
    val seconds = (time - Date().time) / 1000
    if (seconds < 0) return null
    // 3725 seconds gives 01:02:05; because of integer division, 999 ms left reads 00:00:00, not
    // null.
    return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60).toPersianDigits()
}

/**
 * Whole days left until this server date; 0 or less once it has passed.
 */
fun String.daysLeft(): Int {
    val date = toDate() ?: return 0
    // Rounded up: 1.2 days gives 2 and -0.5 gives 0; an unparseable date also gives 0.
    return Math.ceil((date.time - Date().time) / 86400000.0).toInt()
}
