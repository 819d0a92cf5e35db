/*
 * Renders the body of a match-picker bottom sheet, and the row used for each match in it. The
 * caller owns the search text and passes in both the full match list and an already filtered one.
 * This code only writes keystrokes into the query state; it never filters. The full list decides
 * whether the search field appears, while the filtered list decides between the empty message and
 * the rows. Each row reports its match id through `onPick`, and the row whose id equals
 * `selectedId` is highlighted.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.bgPage
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral300
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.feature.match.domain.model.MatchSummary

// Content of the match picker bottom sheet: title, optional search field, and the match list.
@Composable
private fun ColumnScope.StatsMatchPickerSheetContent(
    matches: List<MatchSummary>,
    filtered: List<MatchSummary>,
    selectedId: Long,
    onPick: (Long) -> Unit,
    query: MutableState<String>,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 24.dp),
    ) {
        Text(
            text = stringResource(R.string.stats_swap_match_title),
            modifier = Modifier.padding(bottom = 12.dp),
            color = neutral700,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // The search field only appears once the list is long enough to need it.
        if (matches.size >= 8) {
            // The threshold is checked against `matches`, not `filtered`. A query that narrows the
            // list below eight, or to nothing, therefore keeps the field on screen so the user can
            // still edit it. Each keystroke writes straight into the caller's `MutableState`.
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                placeholder = { Text(stringResource(R.string.stats_swap_match_search)) },
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = bgPage,
                    unfocusedContainerColor = bgPage,
                    cursorColor = brand,
                    focusedBorderColor = brand,
                    unfocusedBorderColor = neutral300,
                ),
            )
        }
        // An empty `filtered` shows a centred message instead of the list. This happens when no
        // matches exist or when the query matches none.
        if (filtered.isEmpty()) {
            Text(
                text = stringResource(R.string.stats_swap_match_empty),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 28.dp),
                color = neutral500,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
        } else {
            // `heightIn(max = 420.dp)` caps the list height, so long lists scroll inside the sheet
            // instead of stretching it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 420.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(bgPage),
            ) {
                // Rows are keyed by `matchId`, so ids must be unique within `filtered`, because
                // Compose rejects duplicate keys. The tap passes the id, not the position, to
                // `onPick`.
                itemsIndexed(filtered, key = { _, m -> m.matchId }) { _, match ->
                    MatchPickerRow(
                        summary = match,
                        selected = match.matchId == selectedId,
                        onClick = { onPick(match.matchId) },
                    )
                }
            }
        }
    }
}

/**
 * Shows one picker row: a small date-and-venue line above a bold score line. A selected row gets a
 * `neutral100` background. `clickable` is applied before `padding`, so the whole padded area
 * responds to taps.
 */
@Composable
internal fun MatchPickerRow(
    summary: MatchSummary,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (selected) neutral100 else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        // A null or blank venue counts as absent, so the first line never ends with a dangling
        // separator.
        val venue = summary.venueName?.takeIf { it.isNotBlank() }
        Text(
            text = buildString {
                // With a venue the line reads as the formatted day, then " · ", then the venue.
                // Without one, only the formatted day is shown.
                append(formatDayKey(summary.dayKey()))
                if (venue != null) append(" · ").append(venue)
            },
            color = neutral400,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Missing team names fall back to fixed labels. For example, home "Lions" 2, away null 1
        // gives "Lions 2-1" followed by the away fallback label.
        Text(
            text = "${summary.homeName ?: "主队"} ${summary.homeScore}-${summary.awayScore} ${summary.awayName ?: "客队"}",
            color = neutral700,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
