/*
 * Builds display text for a match by collecting optional pieces into a list and joining them with
 * a spaced middle dot, and writes a query string into a Compose MutableState.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.feature.match.presentation.ruleLabelZh

// Builds the one-line match summary text: day, venue, rule label and limit label.
@Composable
fun statsMatchMetaLine(
    venueName: String?, ruleCode: String?, limitType: String?, scheduledInnings: Int?, dayKey: String
): String {
    val parts = mutableListOf<String>()
    // Blank day or venue text is skipped, so a missing piece never leaves an empty slot between
    // separators.
    formatDayKey(dayKey).takeIf { it.isNotBlank() }?.let { parts.add(it) }
    venueName?.takeIf { it.isNotBlank() }?.let { parts.add(it) }
    parts.add(ruleLabelZh(ruleCode))
    // The match is case-insensitive, so "time" picks the time label; null or any other value takes
    // the innings label, which uses 7 when scheduledInnings is null.
    val limitLabel = when (limitType?.uppercase()) {
        "TIME" -> stringResource(R.string.stats_limit_time)
        else -> stringResource(R.string.stats_limit_innings, scheduledInnings ?: 7)
    }
    parts.add(limitLabel)
    return parts.joinToString("  ·  ")
}

private fun statsMatchPickerSheetSetQuery(q: MutableState<String>, value: String) { q.value = value }
