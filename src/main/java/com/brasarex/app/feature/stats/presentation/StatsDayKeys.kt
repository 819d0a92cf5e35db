/*
 * Day keys ("yyyy-MM-dd") that the stats tab groups finished matches by and selects in its
 * calendar.
 */
package com.brasarex.app.feature.stats.presentation

import com.brasarex.app.feature.match.domain.model.MatchSummary
import com.brasarex.app.feature.match.presentation.parseIsoToEpochMillis
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

fun todayDayKey(): String = LocalDate.now().toString()

/** The local day the match ended, else the day it started; "" when neither time parses. */
fun MatchSummary.dayKey(): String = parseDayKey(endedAt) ?: parseDayKey(startedAt) ?: ""

/** The local day of an ISO timestamp as a day key, or null when it does not parse. */
fun parseDayKey(raw: String?): String? {
    val millis = parseIsoToEpochMillis(raw) ?: return null
    return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toString()
}

/** Display text of a day key ("2026.09.01"); "" for a blank or unparsable key. */
fun formatDayKey(dayKey: String): String =
    runCatching { LocalDate.parse(dayKey) }.getOrNull()
        ?.let { "%d.%02d.%02d".format(it.year, it.monthValue, it.dayOfMonth) }
        .orEmpty()
