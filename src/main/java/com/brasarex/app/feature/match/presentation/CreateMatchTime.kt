/*
 * Start-time helpers of the create-match form: the minute steps it offers, the default start time
 * and the ISO text the server takes for the scheduled start.
 */
package com.brasarex.app.feature.match.presentation

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Minute choices of the start time and the duration: quarter hours. */
internal val MIN_OPTIONS = listOf(0, 15, 30, 45)

/** The current hour, with the current minute rounded down to a [MIN_OPTIONS] step. */
internal fun defaultStartTime(): Pair<Int, Int> {
    val now = LocalTime.now()
    return now.hour to MIN_OPTIONS.last { it <= now.minute }
}

/** [date] at [startHour]:[startMinute] in the device's zone, as an ISO-8601 date-time with offset. */
internal fun toScheduledStartAtIso(date: LocalDate, startHour: Int, startMinute: Int): String =
    LocalDateTime.of(date, LocalTime.of(startHour, startMinute))
        .atZone(ZoneId.systemDefault())
        .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
