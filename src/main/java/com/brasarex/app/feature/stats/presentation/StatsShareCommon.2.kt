/*
 * Shows a compact match picker for the stats screen and a bottom sheet for choosing a match. The
 * bar shows the date label of the selected match and, when there are at least two matches, a
 * tappable swap label that calls onOpenSheet. The caller then shows StatsMatchPickerSheet, which
 * filters the same list by a typed query and reports the chosen id through onSelect. The caller
 * owns the selection: both functions take selectedId and neither stores it.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.feature.match.domain.model.MatchSummary

/**
 * Renders nothing for an empty list, or for a single match when showWhenSingle is false. With
 * exactly one match and showWhenSingle true, it shows only the date, because the swap label needs
 * at least two matches.
 */
@Composable
internal fun StatsMatchPickerBar(
    matches: List<MatchSummary>,
    selectedId: Long,
    onOpenSheet: () -> Unit,
    modifier: Modifier = Modifier,
    showWhenSingle: Boolean = true,
) {
    // This check must run first, because matches.first() below throws NoSuchElementException on an
    // empty list.
    if (matches.isEmpty()) return
    if (matches.size < 2 && !showWhenSingle) return
    // Falls back to the first match when the selected id is not in the list.
    val active = matches.firstOrNull { it.matchId == selectedId } ?: matches.first()
    // The Box lets the date stay centred across the full width while the swap label is pinned to
    // the end edge on top of it. The date stays centred whether or not the label is shown.
    Box(
        modifier = modifier.fillMaxWidth().padding(bottom = 4.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = formatDayKey(active.dayKey()),
            color = neutral400,
            fontSize = 12.sp,
            letterSpacing = 1.6.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.align(Alignment.Center),
        )
        // A bar with a single match has no way to open the sheet.
        if (matches.size >= 2) {
            Text(
                text = stringResource(R.string.stats_swap_match),
                color = neutral400,
                fontSize = 12.sp,
                letterSpacing = 0.8.sp,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clip(RoundedCornerShape(6.dp))
                    .clickable(onClick = onOpenSheet)
                    .padding(horizontal = 4.dp, vertical = 4.dp),
            )
        }
    }
}

/**
 * Bottom sheet with a searchable list of the player's matches.
 * Lists matches in the order the caller passes them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun StatsMatchPickerSheet(
    matches: List<MatchSummary>,
    selectedId: Long,
    onDismiss: () -> Unit,
    onSelect: (Long) -> Unit,
) {
    // skipPartiallyExpanded opens the sheet fully expanded instead of stopping at half height
    // first.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The query is held only in this composition, so it starts empty again whenever the sheet
    // leaves and re-enters composition.
    var query by remember { mutableStateOf("") }
    // Recomputed only when matches or query change, not on every recomposition. Because the query
    // is trimmed, whitespace-only input shows the full, unfiltered list.
    val filtered = remember(matches, query) {
        val q = query.trim()
        if (q.isEmpty()) matches
        else matches.filter { match ->
            val haystacks = listOf(
                formatDayKey(match.dayKey()),
                match.homeName.orEmpty(),
                match.awayName.orEmpty(),
                match.venueName.orEmpty(),
                "${match.homeScore}-${match.awayScore}",
            )
            // A match is kept if any field contains the query, ignoring case. For example, "2-1"
            // matches a 2-1 score and "park" matches a venue named "City Park". Null names become
            // empty strings, which never contain the non-empty query that reaches this point.
            haystacks.any { it.contains(q, ignoreCase = true) }
        }
    }
    // Dismissing only calls onDismiss, so the caller must stop composing the sheet. Tapping a row
    // calls onSelect but does not close the sheet; closing it is left to the caller.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = bgCard,
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                placeholder = { Text(stringResource(R.string.stats_player_search_placeholder)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            )
            // The 480dp height cap makes long lists scroll inside the sheet instead of growing it.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().heightIn(max = 480.dp),
                contentPadding = PaddingValues(bottom = 16.dp),
            ) {
                // Keying by matchId keeps each row tied to its match as filtering changes the
                // list. LazyColumn requires unique keys, so matches must not repeat a matchId.
                items(filtered, key = { it.matchId }) { summary ->
                    val isSelected = summary.matchId == selectedId
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(summary.matchId) }
                            .padding(horizontal = 12.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Only the selected row gets the dot and spacer, so its text starts 16dp
                        // further right than the other rows.
                        if (isSelected) {
                            Box(
                                modifier = Modifier
                                    .size(6.dp)
                                    .clip(CircleShape)
                                    .background(MaterialTheme.colorScheme.primary),
                            )
                            Spacer(Modifier.width(10.dp))
                        }
                        Column(modifier = Modifier.weight(1f)) {
                            // A null or blank venue shows a dash.
                            Text(
                                summary.venueName?.takeIf(String::isNotBlank) ?: "—",
                                style = MaterialTheme.typography.bodyLarge,
                                color = if (isSelected) MaterialTheme.colorScheme.onSurface
                                else MaterialTheme.colorScheme.onSurfaceVariant,
                                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                            )
                            Text(
                                buildString {
                                    append(formatDayKey(summary.dayKey()))
                                    val own = summary.homeName?.takeIf(String::isNotBlank)
                                    val opp = summary.awayName?.takeIf(String::isNotBlank)
                                    // The names part is added only when at least one side has a
                                    // name, and a missing side shows a dash. For example, home
                                    // "Rovers" with a null away name gives "<date> · Rovers vs —".
                                    if (own != null || opp != null) {
                                        append(" · ").append(own ?: "—")
                                        append(" vs ").append(opp ?: "—")
                                    }
                                },
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = if (isSelected) 0.9f else 0.75f),
                            )
                        }
                        // The score is always shown in home-away order, matching the string the
                        // search filter compares against.
                        Text(
                            "${summary.homeScore}-${summary.awayScore}",
                            color = if (isSelected) MaterialTheme.colorScheme.onSurface
                            else MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 14.sp,
                            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    }
                }
            }
        }
    }
}
