/*
 * The viewer of a public share link (route share/{token}). SharePublicRoute collects
 * SharePublicViewModel's state; SharePublicScreen shows a skeleton on the first load, an error with
 * a retry, or the shared content: for a match link the score header, the line score and each side's
 * batting lines, plus the play log for a replay; for a team batting board the table of its rows,
 * best average first.
 */
package com.brasarex.app.feature.share.presentation

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgListSkeleton
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.match.presentation.ruleLabelZh
import com.brasarex.app.feature.share.domain.model.PublicBoardRow
import com.brasarex.app.feature.share.domain.model.PublicPlayerStat
import com.brasarex.app.feature.share.domain.model.PublicShareView
import com.brasarex.app.feature.share.domain.model.ShareLinkTypes

/**
 * Retry maps to the view model's refresh. The screen itself holds no state.
 */
@Composable
fun SharePublicRoute(
    onBack: () -> Unit,
    viewModel: SharePublicViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    SharePublicScreen(uiState = state, onBack = onBack, onRetry = viewModel::refresh)
}

/**
 * Picks the top-bar title from the link type, then shows one of three bodies: skeleton, error or
 * content.
 */
@Composable
fun SharePublicScreen(
    uiState: SharePublicUiState,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val view = uiState.view
    // A null view (not loaded yet, or the load failed) or an unlisted link type gets the generic
    // public-share title.
    val title = when (view?.linkType) {
        ShareLinkTypes.MATCH_REPLAY -> stringResource(R.string.stats_replay_title)
        ShareLinkTypes.MATCH_SHEET -> stringResource(R.string.stats_sheet_title)
        ShareLinkTypes.TEAM_BATTING_BOARD -> stringResource(R.string.stats_board_title)
        else -> stringResource(R.string.share_public_title)
    }
    Scaffold(
        modifier = modifier,
        topBar = { SgTopBar(title = title, onBack = onBack) },
    ) { padding ->
        when {
            // The skeleton appears only while loading with nothing to show. A reload over an
            // existing view keeps the old content on screen.
            uiState.loading && view == null -> SgListSkeleton(modifier = Modifier.fillMaxSize().padding(padding))
            // No view and not loading means the load failed. The message may be null, and retry
            // calls refresh again.
            view == null -> ErrorView(
                message = uiState.errorMessage,
                modifier = Modifier.fillMaxSize().padding(padding),
                onRetry = onRetry,
            )
            else -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // A board link shows only the table. Every other link type is treated as a match,
                // and the play log is added only for a replay.
                if (view.linkType == ShareLinkTypes.TEAM_BATTING_BOARD) {
                    BoardTable(view)
                } else {
                    MatchHeader(view)
                    LineScore(view)
                    PlayerLines(view)
                    if (view.linkType == ShareLinkTypes.MATCH_REPLAY) PlayLog(view)
                }
                // Leaves room at the bottom of the scroll.
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}

/** Names and scores (away left, home right), then venue, rule and limit. */
@Composable
private fun MatchHeader(view: PublicShareView) {
    // A null or blank team name falls back to the generic away or home label.
    val away = view.awayName?.takeIf { it.isNotBlank() } ?: stringResource(R.string.stats_scorecard_away)
    val home = view.homeName?.takeIf { it.isNotBlank() } ?: stringResource(R.string.stats_scorecard_home)
    SgCard(padding = 12.dp) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(away, modifier = Modifier.weight(1f), color = neutral900, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            // The score takes its natural width, and the two names split the remaining width
            // equally, so the score stays centred.
            Text(
                "${view.awayScore} : ${view.homeScore}",
                color = neutral900,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                home,
                modifier = Modifier.weight(1f),
                color = neutral900,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.End,
            )
        }
        // limitType is compared case-insensitively with "TIME". Anything else, including null, is
        // treated as an innings limit. For example, "time" gives the time label, while null with
        // scheduledInnings null gives the innings label with 7.
        val limit = if (view.limitType?.uppercase() == "TIME") {
            stringResource(R.string.stats_limit_time)
        } else {
            stringResource(R.string.stats_limit_innings, view.scheduledInnings ?: 7)
        }
        // A null or blank venue is dropped. The venue, rule label and limit are joined with a
        // spaced dot.
        Text(
            text = listOfNotNull(view.venueName?.takeIf { it.isNotBlank() }, ruleLabelZh(view.ruleCode), limit).joinToString("  ·  "),
            modifier = Modifier.padding(top = 6.dp),
            color = neutral500,
            fontSize = 12.sp,
        )
    }
}

/** One column per inning and a total, away row above home row. */
@Composable
private fun LineScore(view: PublicShareView) {
    // With no line scores, no card is drawn at all.
    if (view.lineScores.isEmpty()) return
    // Sorting by inning makes the columns ascend whatever order the innings arrived in.
    val innings = view.lineScores.sortedBy { it.inning }
    SgCard(padding = 12.dp) {
        // Columns have fixed widths, so the table can exceed the screen. For example, nine innings
        // need 88 + 9 × 28 + 28 = 368dp, hence the horizontal scroll.
        Column(modifier = Modifier.horizontalScroll(rememberScrollState())) {
            Row {
                // The blank first header cell keeps the inning numbers aligned above the run
                // columns.
                LineCell("", name = true)
                innings.forEach { LineCell(it.inning.toString()) }
                LineCell("R", bold = true)
            }
            Row {
                // Unlike MatchHeader, a null team name becomes an empty cell here rather than the
                // away/home label.
                LineCell(view.awayName.orEmpty(), name = true)
                innings.forEach { LineCell(it.awayRuns.toString()) }
                // The total column shows the view's score as given; it is not summed from the
                // innings.
                LineCell(view.awayScore.toString(), bold = true)
            }
            Row {
                LineCell(view.homeName.orEmpty(), name = true)
                innings.forEach { LineCell(it.homeRuns.toString()) }
                LineCell(view.homeScore.toString(), bold = true)
            }
        }
    }
}

/**
 * Fixed widths (88dp for the name, 28dp for the others) keep the cells of the three rows in the
 * same columns. maxLines 1 stops long names from growing a row.
 */
@Composable
private fun LineCell(text: String, name: Boolean = false, bold: Boolean = false) {
    Text(
        text = text,
        modifier = Modifier.width(if (name) 88.dp else 28.dp).padding(vertical = 4.dp),
        color = neutral900,
        fontSize = 13.sp,
        fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
        textAlign = if (name) TextAlign.Start else TextAlign.Center,
        maxLines = 1,
    )
}

/** H, RBI and HR of each side's players, away side first. */
@Composable
private fun PlayerLines(view: PublicShareView) {
    // With no players, even the section title is skipped.
    if (view.players.isEmpty()) return
    SectionTitle(stringResource(R.string.stats_sheet_lines))
    // Players are matched to a side by sideCode exactly "AWAY" or "HOME", so players with any
    // other code are not shown. A side with no players gets no card.
    listOf("AWAY" to view.awayName, "HOME" to view.homeName).forEach { (side, name) ->
        val players = view.players.filter { it.sideCode == side }
        if (players.isEmpty()) return@forEach
        SgCard(padding = 12.dp) {
            TableRow(
                listOf(name.orEmpty(), stringResource(R.string.stats_stat_h), stringResource(R.string.stats_stat_rbi), stringResource(R.string.stats_stat_hr)),
                header = true,
            )
            players.forEach { p: PublicPlayerStat ->
                TableRow(listOf(p.name, p.h.toString(), p.rbi.toString(), p.hr.toString()))
            }
        }
    }
}

/** The plays in order: "3局上  batter  label". */
@Composable
private fun PlayLog(view: PublicShareView) {
    // The title is shown even when there are no events. This block is only called for replay
    // links.
    SectionTitle(stringResource(R.string.stats_replay))
    if (view.events.isEmpty()) {
        Text(stringResource(R.string.stats_replay_empty), color = neutral500, fontSize = 13.sp)
        return
    }
    SgCard(padding = 12.dp) {
        view.events.forEach { e ->
            val half = if (e.half == "BOTTOM") {
                stringResource(R.string.stats_scorecard_bottom, e.inning)
            } else {
                stringResource(R.string.stats_scorecard_top, e.inning)
            }
            // Events are listed in the order they arrived, with no sorting.
            Row(modifier = Modifier.padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(half, color = neutral500, fontSize = 12.sp)
                Text(e.batterName, color = neutral900, fontSize = 13.sp)
                Text(e.displayLabel, color = neutral700, fontSize = 13.sp)
            }
        }
    }
}

/** The team's batting rows, best average first. */
@Composable
private fun BoardTable(view: PublicShareView) {
    // The team name serves as the section heading, even when there are no rows.
    SectionTitle(view.teamName)
    if (view.boardRows.isEmpty()) {
        Text(stringResource(R.string.stats_board_empty), color = neutral500, fontSize = 13.sp)
        return
    }
    SgCard(padding = 12.dp) {
        TableRow(
            listOf(
                stringResource(R.string.stats_team_col_name),
                stringResource(R.string.share_public_col_g),
                stringResource(R.string.share_public_col_ab),
                stringResource(R.string.stats_stat_h),
                stringResource(R.string.stats_stat_rbi),
                stringResource(R.string.stats_stat_hr),
                stringResource(R.string.share_public_col_avg),
            ),
            header = true,
        )
        // Row order comes from BoardRowComparator, not from the received list. A non-blank jersey
        // is prefixed to the name: jersey "12" and name "Kim" give "#12 Kim"; a null or blank
        // jersey gives just "Kim".
        view.boardRows.sortedWith(BoardRowComparator<PublicBoardRow>()).forEach { r ->
            val name = r.jerseyNumber?.takeIf { it.isNotBlank() }?.let { "#$it ${r.name}" } ?: r.name
            // Seven cells, matching the seven header columns. The average text comes from
            // getAvg().
            TableRow(listOf(name, r.g.toString(), r.ab.toString(), r.h.toString(), r.rbi.toString(), r.hr.toString(), r.getAvg()))
        }
    }
}

/**
 * Heading text used above the player lines, the play log and the board table.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(text, color = neutral900, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
}

/** The first cell takes the spare width; the others are equal numeric columns. */
@Composable
private fun TableRow(cells: List<String>, header: Boolean = false) {
    // Every row shares the same weights, so header and body cells line up in the same columns.
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        cells.forEachIndexed { i, text -> TableCell(text, first = i == 0, header = header) }
    }
}

@Composable
private fun RowScope.TableCell(text: String, first: Boolean, header: Boolean) {
    // The first cell has weight 2 and the rest weight 1. With seven columns the name therefore
    // gets 2/8 of the width, and with four columns 2/5. Header labels may wrap to two lines, while
    // body cells stay on one line.
    Text(
        text = text,
        modifier = Modifier.weight(if (first) 2f else 1f),
        color = if (header) neutral500 else neutral900,
        fontSize = if (header) 12.sp else 13.sp,
        textAlign = if (first) TextAlign.Start else TextAlign.Center,
        maxLines = if (header) 2 else 1,
    )
}
