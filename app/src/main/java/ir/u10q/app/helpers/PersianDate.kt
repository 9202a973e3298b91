/*
 * Converts a Gregorian date to Jalali year, month and day once, at construction, and keeps the
 * Calendar for hour and minute. toJalali is a pure day-count conversion that the constructor feeds
 * with the Calendar's fields in the default time zone.
 */
package ir.u10q.app.helpers

import java.util.Calendar
import java.util.Date

/**
 * A date in the Solar Hijri (Jalali) calendar, converted from a Gregorian date.
 */
class PersianDate(date: Date?) {

    constructor(millis: Long) : this(Date(millis))

    /**
     * A null date means the current moment.
     */
    private val calendar = Calendar.getInstance().apply { time = date ?: Date() }
    /**
     * Calendar months run from 0, so 1 is added; toJalali takes months 1 to 12 and indexes
     * daysBeforeMonth with gm - 1.
     */
    private val ymd: IntArray = toJalali(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))

    fun year() = ymd[0]
    fun month() = ymd[1]
    fun day() = ymd[2]
    fun hour() = calendar.get(Calendar.HOUR_OF_DAY)
    fun minute() = calendar.get(Calendar.MINUTE)

    companion object {
        // Days before each Gregorian month in a non-leap year; leap days are added separately in
        // toJalali.
        private val daysBeforeMonth = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)

        fun toJalali(gy: Int, gm: Int, gd: Int): IntArray {
            // Using the next year for months after February makes the leap-day terms count year
            // gy's own February 29 only once it has passed.
            val gy2 = if (gm > 2) gy + 1 else gy
            var days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + daysBeforeMonth[gm - 1]
            var jy = -1595 + 33 * (days / 12053)
            days %= 12053
            jy += 4 * (days / 1461)
            days %= 1461
            // For 21 March 2021, days is 1093902, jy becomes 1375 and then 1399 with days 366, and
            // this branch gives jy 1400 and days 0, that is 1400/1/1.
            if (days > 365) {
                jy += (days - 1) / 365
                days = (days - 1) % 365
            }
            // The first six months have 31 days (days 0 to 185), the rest 30: days 186 gives month
            // 7, day 1.
            val jm = if (days < 186) 1 + days / 31 else 7 + (days - 186) / 30
            val jd = 1 + if (days < 186) days % 31 else (days - 186) % 30
            return intArrayOf(jy, jm, jd)
        }
    }
}
