/*
 * Builds the pitching stat card of a match result screen and the single-line table cells used in
 * it. PitchingStatCard draws a titled head, then either an empty message or a header row followed
 * by one data row per pitcher. It keeps a set of expanded matchPlayerIds in remembered state, so
 * tapping a data row shows or hides a detail row directly beneath it. ResultStatCell picks color
 * and weight by checking header first, then emphasis.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.feature.match.domain.model.MatchPitchZoneEntry
import com.brasarex.app.feature.match.domain.model.PlayerPitchingStat

/** Single-line stat table cell; headers are muted, emphasized cells use the brand color. */
@Composable
internal fun ResultStatCell(
    text: String,
    modifier: Modifier = Modifier,
    header: Boolean = false,
    alignStart: Boolean = false,
    emphasize: Boolean = false
) {
    // Header is checked before emphasize, so a cell passed both is drawn muted rather than in the
    // brand color.
    val color = when {
        header -> neutral500
        emphasize -> brandDark
        else -> neutral700
    }
    val weight = when {
        header -> FontWeight.Medium
        emphasize -> FontWeight.SemiBold
        else -> FontWeight.Normal
    }
    // One line with ellipsis means long values are cut instead of wrapping into a taller cell.
    Text(
        text = text,
        modifier = modifier.padding(horizontal = 4.dp, vertical = 5.dp),
        color = color,
        fontSize = 11.sp,
        fontWeight = weight,
        textAlign = if (alignStart) TextAlign.Start else TextAlign.Center,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/** Pitching card: tapping a pitcher row toggles its detail row. */
@Composable
internal fun PitchingStatCard(
    teamName: String,
    isAway: Boolean,
    rows: List<PlayerPitchingStat>,
    pitchZones: List<MatchPitchZoneEntry> = emptyList(),
    currentUserId: Long? = null,
    showIbb: Boolean = false,
    abbrHelpActive: Boolean = false,
    onAbbrHelpClick: (() -> Unit)? = null
) {
    // Several rows can be open at once, and the set lasts across recompositions while this card
    // stays in composition.
    var expandedPitchingIds by remember { mutableStateOf<Set<Long>>(emptySet()) }
    SgCard(Modifier, 8.dp) {
        ResultStatHead(
            teamName = teamName,
            isAway = isAway,
            subtitle = stringResource(R.string.result_pitching),
            showAbbrHelp = onAbbrHelpClick != null,
            abbrHelpActive = abbrHelpActive,
            onAbbrHelpClick = onAbbrHelpClick
        )
        Spacer(Modifier.height(6.dp))
        // With no rows, only the head and the empty message appear, and return@SgCard leaves the
        // card content before the table column is built.
        if (rows.isEmpty()) {
            Text(
                text = stringResource(R.string.result_pitch_empty),
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp),
                color = neutral500,
                fontSize = 12.sp
            )
            return@SgCard
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PitchHeaderRow(showIbb)
            rows.forEach { stat ->
                val isExpanded = stat.matchPlayerId in expandedPitchingIds
                // A null currentUserId makes isMe false for every row, even one whose userId is
                // null.
                val isMe = currentUserId != null && stat.userId == currentUserId
                // The lambda captures isExpanded, so it is rebuilt whenever that changes. For
                // example, a click on collapsed row 7 adds 7; the next composition sees isExpanded
                // true and builds a lambda that removes 7.
                val onRowClick = remember(isExpanded, stat) {
                    {
                        // A new set is assigned rather than mutated, and the state write triggers
                        // recomposition.
                        expandedPitchingIds = if (isExpanded) {
                            expandedPitchingIds - stat.matchPlayerId
                        } else {
                            expandedPitchingIds + stat.matchPlayerId
                        }
                    }
                }
                PitchDataRow(stat, isExpanded, isMe, showIbb, onRowClick)
                // The full pitchZones list goes to every open detail row.
                if (isExpanded) {
                    PitchDetailRow(stat, pitchZones, isMe)
                }
            }
        }
    }
}
