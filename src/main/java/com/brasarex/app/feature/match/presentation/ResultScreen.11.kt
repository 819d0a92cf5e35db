/*
 * Renders two pieces of a match result: a single play-by-play row and a team batting card. PlayRow
 * works from one MatchEvent to build a localized inning label, a batter name with a dash fallback,
 * the attacking team's name and the event's display label, laid out in one horizontal row.
 * BattingStatCard puts a team badge beside SgBattingStatsTable and owns which table rows are
 * expanded, passing that set down and updating it through a toggle callback.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import com.brasarex.app.core.ui.component.SgBadge
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgColumn
import com.brasarex.app.core.ui.component.SgEvenRow
import com.brasarex.app.core.ui.component.SgRemoteAvatar
import com.brasarex.app.core.ui.theme.BlueDeep
import com.brasarex.app.core.ui.theme.BlueSoft
import com.brasarex.app.core.ui.theme.BrandDark
import com.brasarex.app.core.ui.theme.Neutral100
import com.brasarex.app.core.ui.theme.Neutral500
import com.brasarex.app.core.ui.theme.Neutral700
import com.brasarex.app.core.ui.theme.OrangeSoft
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.PlayerBattingStat

/**
 * Shows one play: the half and inning label, the batter's avatar and name, the offense team name,
 * and the event label.
 */
@Composable
private fun PlayRow(event: MatchEvent, homeName: String, awayName: String) {
    // The home name is used only when offenseSideFromHalf returns exactly "HOME"; any other result
    // shows the away name.
    val offenseName = if (offenseSideFromHalf(event.half) == "HOME") homeName else awayName
    // The half is matched to "BOTTOM" ignoring case, so "bottom" also counts; every other value
    // gets the top-half label.
    val halfLabel = if (event.half.equals("BOTTOM", true))
        stringResource(R.string.result_play_half_bottom, event.inning)
    else
        stringResource(R.string.result_play_half_top, event.inning)
    // A null or blank name becomes a dash, so the avatar and the name text always get a non-empty
    // name.
    val batterName = event.batterName?.takeIf { it.isNotBlank() } ?: "—"
    val batterAvatarUrl = event.batterAvatarUrl

    val eventLabel = event.displayLabel

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 36dp width keeps the inning labels lined up in one column across rows.
        Text(
            text = halfLabel,
            color = BrandDark,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.width(36.dp),
        )
        SgRemoteAvatar(name = batterName, avatarUrl = batterAvatarUrl, size = 28.dp, useThumbnail = true)
        // The weight makes this column take the space left between the two fixed-width texts, and
        // the single-line ellipsis stops long names from pushing them aside.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = batterName,
                color = Neutral700,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = offenseName,
                color = Neutral500,
                fontSize = 11.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The label is capped at 72dp wide and two lines, aligned to the end of the row.
        Text(
            text = eventLabel,
            color = Neutral700,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.End,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.width(72.dp),
        )
    }
}

/**
 * Pairs a team badge with that team's batting table and keeps the table's expanded rows in local
 * state.
 */
@Composable
private fun BattingStatCard(
    teamName: String,
    isAway: Boolean,
    rows: List<PlayerBattingStat>,
    currentUserId: Long? = null,
    showIbb: Boolean = false,
    abbrHelpActive: Boolean = false,
    onAbbrHelpClick: (() -> Unit)? = null,
) {
    // Record ids whose rows are currently expanded.
    var expanded by remember { mutableStateOf(setOf<Long>()) }

    // The card holds two equal-weight columns filled to full height, with the badge on the left
    // and the table on the right.
    SgCard(pressedElevation = 8.dp) {
        SgEvenRow {
            SgColumn(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                color = Neutral100,
                contentPadding = 14.dp,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Away teams get orange badge colors and home teams get blue ones.
                SgBadge(
                    text = teamName,
                    containerColor = if (isAway) OrangeSoft else BlueSoft,
                    contentColor = if (isAway) BrandDark else BlueDeep,
                )
            }

            SgColumn(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                color = Neutral100,
                contentPadding = 12.dp,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The toggle removes an id that is present and adds one that is absent, then
                // assigns a new set so the state change is seen. For example, with {5} expanded,
                // toggling 5 gives {} and toggling 7 gives {5, 7}. Because the state is remembered
                // without a key, expansion survives recomposition but resets when the card leaves
                // composition.
                SgBattingStatsTable(
                    rows = rows,
                    bordered = false,
                    currentUserId = currentUserId,
                    expandedRecordIds = expanded,
                    onToggleExpanded = { id ->
                        expanded =
                            if (id in expanded) expanded - id else expanded + id
                    },
                    showIbb = showIbb,
                    abbrHelpActive = abbrHelpActive,
                    onAbbrHelpClick = onAbbrHelpClick,
                    showDrillInHint = false,
                )
            }
        }
    }
}
