/*
 * Renders two pieces of a match result: a single play-by-play row and a team batting card. PlayRow
 * works from one MatchEvent to build a localized inning label, a batter name with a dash fallback,
 * the attacking team's name and the event's display label, laid out in one horizontal row.
 * BattingStatCard puts the batting card content (head and table) in a card and owns which table
 * rows are expanded.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.brasarex.app.core.ui.component.SgRemoteAvatar
import com.brasarex.app.core.ui.theme.BrandDark
import com.brasarex.app.core.ui.theme.Neutral500
import com.brasarex.app.core.ui.theme.Neutral700
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.PlayerBattingStat

/**
 * Shows one play: the half and inning label, the batter's avatar and name, the offense team name,
 * and the event label.
 */
@Composable
internal fun PlayRow(event: MatchEvent, homeName: String, awayName: String) {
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
        SgRemoteAvatar(name = batterName, avatarUrl = batterAvatarUrl, size = 28.dp)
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
 * A team's batting card, laid out like the pitching card: the head (team, "batting", the help
 * button) over the full-width batting table; it keeps the table's expanded rows in local state.
 */
@Composable
internal fun BattingStatCard(
    teamName: String,
    isAway: Boolean,
    rows: List<PlayerBattingStat>,
    currentUserId: Long? = null,
    showIbb: Boolean = false,
    abbrHelpActive: Boolean = false,
    onAbbrHelpClick: (() -> Unit)? = null,
) {
    // Record ids whose rows are currently expanded; kept while the card stays in composition.
    val expanded = remember { mutableStateOf(setOf<Long>()) }
    SgCard(padding = 8.dp, elevation = 8.dp) {
        BattingStatCardContent(
            label = teamName,
            onScoreClick = onAbbrHelpClick,
            rows = rows,
            userId = currentUserId,
            isHome = !isAway,
            expandedStatIds = expanded,
            showIbb = showIbb,
            abbrHelpActive = abbrHelpActive,
        )
    }
}
