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
fun MatchSummary.dayKey(): String {
    val millis = parseIsoToEpochMillis(endedAt) ?: parseIsoToEpochMillis(startedAt) ?: return ""
    return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toString()
}
