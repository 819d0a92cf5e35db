/*
 * Renders the content area of a match result screen. It shows a spinner, an error view with retry,
 * or the full result layout, depending on ResultUiState. In the loaded case it splits batting and
 * pitching stats by side code and works out per-team hits, errors and an IBB flag. These feed a
 * scoreboard card, a three-page pager kept in step with segmented tabs, an optional error strip
 * and two action buttons. The caller owns the tab index and the open abbreviation kind through the
 * two mutable holders. Tables open the abbreviation float by writing abbreviationRef, and
 * dismissing it resets the holder to null.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgOutlineButton
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.theme.accentRed
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.feature.match.domain.model.MatchDetail
import com.brasarex.app.feature.match.domain.model.MatchResult
import com.brasarex.app.feature.match.domain.model.PlayerBattingStat
import com.brasarex.app.feature.match.domain.model.PlayerPitchingStat

/**
 * State flows in and every user action flows out through lambdas or the two holders, so this
 * composable keeps no state of its own except the measured box size.
 */
@Composable
private fun ResultScreenContent(
    state: ResultUiState,
    padding: PaddingValues,
    selectedTab: MutableIntState,
    onPlayerClick: () -> Unit,
    abbreviationRef: MutableState<ResultAbbrKind?>,
    onShare: () -> Unit,
    onRetry: () -> Unit,
    onBackToMatches: () -> Unit,
) {
    // 内容区 loading/错误/正常 三态。
    if (state.loading && state.result == null) {
        // The spinner shows only while loading with no result yet, so a refresh that already has
        // an earlier result keeps the full layout on screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator(color = brand)
        }
        return
    }
    val result = state.result
    // Loading is false here, because the loading-without-result case has already returned; the
    // generic network string is used when the state has no message of its own.
    if (result == null) {
        ErrorView(
            message = state.errorMessage ?: stringResource(R.string.error_network),
            onRetry = onRetry,
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        )
        return
    }

    val loadedResult = result
    val match = loadedResult.match
    // Fallback team labels used when the match detail leaves a name null.
    val homeName = match.homeName ?: "主队"
    val awayName = match.awayName ?: "客队"

    // Per-team batting order.
    val homeBatters = remember(loadedResult.playerStats) {
        // Keyed on playerStats, so the filter and sort run again only when that list changes. Ties
        // on battingOrder break by playerId: two batters both at order 3 with ids 12 and 7 list 7
        // first.
        loadedResult.playerStats
            .filter { it.sideCode == "HOME" }
            .sortedWith(compareBy<PlayerBattingStat> { it.battingOrder }.thenBy { it.playerId })
    }
    val awayBatters = remember(loadedResult.playerStats) {
        loadedResult.playerStats
            .filter { it.sideCode == "AWAY" }
            .sortedWith(compareBy<PlayerBattingStat> { it.battingOrder }.thenBy { it.playerId })
    }
    // Pitchers keep their source order and are not sorted. Side codes must be exactly "HOME" or
    // "AWAY", so a row with any other code appears in neither team's list.
    val homePitchers = remember(loadedResult.pitcherStats) {
        loadedResult.pitcherStats.filter { it.sideCode == "HOME" }
    }
    val awayPitchers = remember(loadedResult.pitcherStats) {
        loadedResult.pitcherStats.filter { it.sideCode == "AWAY" }
    }

    // True if any batter or pitcher row has ibb above zero, or any event that is not undone has
    // result code IBB in any letter case, such as "ibb". The flag goes to the batting tables and
    // the abbreviation float.
    val hasIbb = remember(loadedResult.playerStats, loadedResult.pitcherStats, state.events) {
        loadedResult.playerStats.any { it.ibb > 0 } ||
            loadedResult.pitcherStats.any { it.ibb > 0 } ||
            state.events.any { !it.undone && it.resultCode.equals("IBB", ignoreCase = true) }
    }

    // H/E per team: hits from the batting stats, errors from reach-on-error events.
    val homeHits = remember(loadedResult.playerStats) { teamHits(loadedResult.playerStats, "HOME") }
    val awayHits = remember(loadedResult.playerStats) { teamHits(loadedResult.playerStats, "AWAY") }
    // Errors are keyed on the event list alone, so they recompute only when events change, not
    // when player stats change.
    val homeErrors = remember(state.events) { teamErrorsFromReachOnError(state.events, "HOME") }
    val awayErrors = remember(state.events) { teamErrorsFromReachOnError(state.events, "AWAY") }

    // 捕获盒尺寸，供缩写浮层使用。
    var boxSize by remember { mutableStateOf(IntSize.Zero) }
    // boxSize stays IntSize.Zero until the first layout pass. After that, onSizeChanged stores the
    // measured size, which recomposes the float with the real container bounds.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .onSizeChanged { boxSize = it },
    ) {
    // The float is composed after this Column inside the same Box, so it draws on top of the whole
    // layout.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        // Card → tab pills → pager stack top-down; the error strip sits below the pager and
        // above the actions.
        SgCard(
            contentPadding = 8.dp,
        ) {
            // The whole UI state goes in as inningScore so the card can read the playline and logo
            // fields from it.
            ResultCardContent(
                homeName = homeName,
                awayName = awayName,
                match = match,
                result = loadedResult,
                homeP = homeHits,
                awayP = awayHits,
                homeEE = homeErrors,
                awayEE = awayErrors,
                inningScore = state,
            )
        }

        // Three-tab segmented paging synced with the pager.
        Spacer(Modifier.height(8.dp))

        // Reading intValue here makes this composable recompose on tab changes; the pager starts
        // on the caller's tab, and swipes write the new page back into selectedTab.
        val selectedTabIndex = selectedTab.intValue
        val pagerState = rememberSyncedPagerState(
            initialPage = selectedTabIndex,
            pageCount = ResultTabCount,
            onPageChanged = { page -> selectedTab.intValue = page },
        )
        // The highlighted tab is taken from the pager state, not from selectedTab, so it follows
        // the pager.
        val selectedPage = syncedTabIndex(pagerState)

        // Label order must match the page numbers in ResultPage: 0 is stats, 1 is plays, and 2 is
        // pitching.
        SgSegmentedTabs(
            tabs = listOf<String>(
                stringResource(R.string.result_tab_stats),
                stringResource(R.string.result_tab_plays),
                stringResource(R.string.result_tab_pitching),
            ),
            selectedIndex = selectedPage,
            onSelected = { page -> selectedTab.intValue = page },
        )
        Spacer(Modifier.height(8.dp))

        // weight(1f) gives the pager all the height left between the tabs and the bottom strip and
        // buttons.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1f),
        ) { page ->
            ResultPage(
                homeName = homeName,
                homeBatters = homeBatters,
                state = state,
                onPlayerClick = onPlayerClick,
                awayName = awayName,
                awayBatters = awayBatters,
                homePitchers = homePitchers,
                awayPitchers = awayPitchers,
                result = loadedResult,
                hasIbb = hasIbb,
                abbreviationRef = abbreviationRef,
                page = page,
            )
        }

        Spacer(Modifier.height(8.dp))

        // The strip can appear even with a loaded result, for example after a failed refresh; null
        // or blank messages are skipped.
        if (!state.errorMessage.isNullOrBlank()) {
            Text(
                state.errorMessage,
                color = accentRed,
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(4.dp))
        }

        // Two equal-width actions: back to matches (outline) and share (primary).
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both buttons take weight 1f, so they split the row width equally after the 8dp gap.
            SgOutlineButton(
                text = stringResource(R.string.result_back_matches),
                onClick = onBackToMatches,
                modifier = Modifier.weight(1f),
            )
            SgPrimaryButton(
                text = stringResource(R.string.stats_action_share_match),
                onClick = onShare,
                modifier = Modifier.weight(1f),
            )
        }

    }

    // The float exists only while the holder has a kind, and dismissing it clears the holder,
    // which removes it on the next recomposition.
    val activeKind = abbreviationRef.value
    if (activeKind != null) {
        ResultAbbrDraggableFloat(
            kind = activeKind,
            containerSize = boxSize,
            onDismiss = { abbreviationRef.value = null },
            hasIbb = hasIbb,
        )
    }
    }
}

/**
 * Lays out the scoreboard, then a title row, then the two teams' operation summaries, inside the
 * caller's card column.
 */
@Composable
private fun ColumnScope.ResultCardContent(
    homeName: String,
    awayName: String,
    match: MatchDetail,
    result: MatchResult,
    homeP: Int,
    awayP: Int,
    homeEE: Int,
    awayEE: Int,
    inningScore: ResultUiState,
) {
    // The linescore is passed through insertPonCellsAfterIwLastInGhostExtraHalves before display,
    // while hits and errors come in already computed by the caller.
    ScoreboardTable(
        homeName = homeName,
        awayName = awayName,
        linescore = insertPonCellsAfterIwLastInGhostExtraHalves(result.linescore),
        homeHits = homeP,
        awayHits = awayP,
        homePlayerErrors = homeEE,
        awayPlayerErrors = awayEE,
        winnerSide = match.winnerSide,
        showBadge = true,
        playlineText = inningScore.playlineText,
        playlineError = inningScore.playlineError,
        playlineEmpty = inningScore.playlineEmpty,
    )
    Spacer(Modifier.height(8.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            stringResource(R.string.result_operations_summary_title),
            style = androidx.compose.ui.text.TextStyle(
                fontFamily = FontFamily.SansSerif,
                fontWeight = FontWeight.SemiBold,
                fontSize = 12.sp,
            ),
            color = brand,
        )
    }
    Spacer(Modifier.height(4.dp))
    // Each team's operation summary text comes from the result's warnings object, one call per
    // side.
    val warnings = result.warnings
    MatchTeamOperationSummary(
        homeDescription = warnings.homeOperationSummary(),
        awayDescription = warnings.awayOperationSummary(),
        teamLogoFor = inningScore.teamLogoFor,
        resolveLogoUrl = inningScore.resolveLogoUrl,
    )
}

/**
 * Chooses the content for one pager page index, with home shown before away on the stats and
 * pitching pages.
 */
@Composable
private fun ResultPage(
    homeName: String,
    homeBatters: List<PlayerBattingStat>,
    state: ResultUiState,
    onPlayerClick: () -> Unit,
    awayName: String,
    awayBatters: List<PlayerBattingStat>,
    homePitchers: List<PlayerPitchingStat>,
    awayPitchers: List<PlayerPitchingStat>,
    result: MatchResult,
    hasIbb: Boolean,
    abbreviationRef: MutableState<ResultAbbrKind?>,
    page: Int,
) {
    when (page) {
        // Page 0 stacks the home and away batting tables; both write the chosen abbreviation kind
        // into the shared holder.
        0 -> Column {
            BattingTable(
                teamName = homeName,
                rows = homeBatters,
                players = state.players,
                onPlayerClick = onPlayerClick,
                hasIbb = hasIbb,
                onOpenAbbreviationRef = { abbreviationRef.value = it },
            )
            Spacer(Modifier.height(12.dp))
            BattingTable(
                teamName = awayName,
                rows = awayBatters,
                players = state.players,
                onPlayerClick = onPlayerClick,
                hasIbb = hasIbb,
                onOpenAbbreviationRef = { abbreviationRef.value = it },
            )
        }
        1 -> {
            // The end point of the event log comes from the match's current inning and its half
            // code, converted by inningHalfApiValueFromCode.
            EventLogPlaysPager(
                events = state.events,
                matchEndInn = result.match.currentInning,
                matchEndHalf = inningHalfApiValueFromCode(result.match.inningHalfCode),
                dataLoading = state.resultLoading,
            )
        }
        else -> Column {
            // Every index other than 0 and 1 lands here, and both pitching tables pass
            // isOpponentPerspective as true.
            PitchingTable(
                teamName = homeName,
                rows = homePitchers,
                players = state.players,
                onPlayerClick = onPlayerClick,
                isOpponentPerspective = true,
            )
            Spacer(Modifier.height(12.dp))
            PitchingTable(
                teamName = awayName,
                rows = awayPitchers,
                players = state.players,
                onPlayerClick = onPlayerClick,
                isOpponentPerspective = true,
            )
        }
    }
}

/**
 * Must equal the number of tab labels; any page index past 1 falls into the pitching branch of
 * ResultPage.
 */
private const val ResultTabCount = 3
