/*
 * Renders one entry of a live match event log as a rounded card row. The title is built from the
 * inning, half, batter and label; the subtitle shows either an undone marker or the score and
 * outs; an optional rewind button sits at the end. LogEventRow handles layout and the rewind
 * click, while formatLogTitle resolves the localized title. Undone events stay in the list but are
 * dimmed.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.match.domain.model.MatchEvent

/**
 * showRewind decides whether the button exists at all, while enabled keeps it visible but ignores
 * taps and greys its text.
 */
@Composable
internal fun LogEventRow(
    event: MatchEvent,
    showRewind: Boolean,
    enabled: Boolean,
    onRewind: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(neutral200)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text column all remaining width, so the rewind button keeps its
        // natural size at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = formatLogTitle(event),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                color = if (event.undone) neutral900.copy(alpha = 0.45f) else neutral900
            )
            Text(
                text = if (event.undone) {
                    stringResource(R.string.live_log_undone)
                } else {
                    // The arguments go in the order home score, away score, outs and must match
                    // the placeholders of live_log_row_sub.
                    stringResource(
                        R.string.live_log_row_sub,
                        event.homeScore,
                        event.awayScore,
                        event.outs
                    )
                },
                fontSize = 11.sp,
                color = neutral700.copy(alpha = 0.7f)
            )
        }
        if (showRewind) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(bgCard)
                    .clickable(enabled = enabled, onClick = onRewind)
                    .padding(horizontal = 10.dp, vertical = 6.dp)
            ) {
                Text(
                    text = stringResource(R.string.live_log_rewind),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    color = if (enabled) brand else neutral700.copy(alpha = 0.35f)
                )
            }
        }
    }
}

/**
 * This is composable only because stringResource must run during composition.
 */
@Composable
internal fun formatLogTitle(event: MatchEvent): String {
    // Any half other than "BOTTOM", compared case-insensitively, is labeled as top, including
    // unexpected values.
    val halfLabel = if (event.half.equals("BOTTOM", ignoreCase = true)) {
        stringResource(R.string.live_log_half_bottom)
    } else {
        stringResource(R.string.live_log_half_top)
    }
    // A null batter order or name becomes an empty string, so the format always gets five
    // arguments; with no batter, both of those slots are simply blank.
    val batterOrder = event.batterOrder?.let { stringResource(R.string.live_log_batter_order, it) } ?: ""
    val batterName = event.batterName ?: ""

    return stringResource(
        R.string.live_log_row_title,
        event.inning,
        halfLabel,
        batterOrder,
        batterName,
        event.displayLabel
    )
}
