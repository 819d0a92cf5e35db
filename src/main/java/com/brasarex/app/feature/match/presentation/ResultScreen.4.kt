/*
 * Builds parts of a match result screen in Compose. Small helpers write hoisted state: hero size,
 * selected tab, a boolean flag and the abbreviation-help kind. HeroContent unpacks MatchDetail and
 * MatchResult into ResultHero. PagerPage fills one LazyColumn according to its page index: 0 gives
 * batting cards, 1 gives a scorecard button and the event list, and any other index gives pitching
 * cards. One abbrFlag drives the help on every stat card, so at most one kind of help is open at a
 * time.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgSecondaryButton
import com.brasarex.app.feature.match.domain.model.MatchDetail
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.MatchResult
import com.brasarex.app.feature.match.domain.model.PlayerBattingStat
import com.brasarex.app.feature.match.domain.model.PlayerPitchingStat

private fun readSize(state: MutableState<IntSize>): IntSize = state.value
/**
 * Assigns straight into snapshot state, so any composable that reads this state through readSize
 * is recomposed after the write.
 */
private fun writeSize(state: MutableState<IntSize>, value: IntSize) { state.value = value }

/**
 * Keeps only the latest measured size, so each call overwrites the previous one.
 */
private fun onHeroSizeChanged(state: MutableState<IntSize>, size: IntSize) { writeSize(state, size) }

/**
 * Stores the index with no range check. PagerPage treats every index other than 0 and 1 as the
 * pitching page.
 */
private fun selectTab(state: MutableIntState, index: Int) { state.intValue = index }

/**
 * Only ever sets the flag, since no helper here resets it to false.
 */
private fun markTrue(state: MutableState<Boolean>) { state.value = true }

/**
 * Setting null closes the help on both the batting and the pitching cards, because they all
 * compare against this same state.
 */
private fun clearAbbr(state: MutableState<ResultAbbrKind?>) { state.value = null }

@Composable
internal fun ColumnScope.HeroContent(
    home: String,
    away: String,
    detail: MatchDetail,
    result: MatchResult,
    homeHits: Int,
    awayHits: Int,
    homeErrors: Int,
    awayErrors: Int,
    state: ResultUiState,
) {
    // Arguments are passed by position, so their order must match ResultHero's parameter list. Hit
    // and error totals come from the caller and are not derived from lineScores here.
    ResultHero(
        home, away, detail.homeScore, detail.awayScore,
        detail.ruleCode, detail.matchKind, detail.startedAt, detail.endedAt,
        detail.elapsedMs, result.lineScores,
        homeHits, awayHits, homeErrors, awayErrors,
        homeLogo = state.homeLogo, awayLogo = state.awayLogo,
    )
}


@Composable
private fun PlaysEmptyContent() {
    // Fills the whole item area and centres the message, so it stays in the middle of the page.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(R.string.stats_no_events),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.outline,
        )
    }
}
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun androidx.compose.foundation.pager.PagerScope.PagerPage(
    home: String,
    homeBatters: List<PlayerBattingStat>,
    state: ResultUiState,
    hasIbb: Boolean,
    away: String,
    awayBatters: List<PlayerBattingStat>,
    openScorecard: () -> Unit,
    homePitchers: List<PlayerPitchingStat>,
    result: MatchResult,
    awayPitchers: List<PlayerPitchingStat>,
    abbrFlag: MutableState<ResultAbbrKind?>,
    page: Int,
) {
    androidx.compose.foundation.lazy.LazyColumn(
        modifier = androidx.compose.ui.Modifier.fillMaxSize(),
    ) {
        // Page 2, and also any negative or larger index, falls through to the pitching branch.
        when (page) {
            0 -> {
                // Fixed string keys keep each card's identity stable when the events list changes
                // size.
                item(key = "batting-home") {
                    BattingStatCard(
                        home, false, homeBatters,
                        state.currentUserId, hasIbb,
                        abbrHelpActive = abbrFlag.value == ResultAbbrKind.Batting,
                        onAbbrHelpClick = { abbrFlag.value = if (abbrFlag.value == ResultAbbrKind.Batting) null else ResultAbbrKind.Batting },
                    )
                }
                item(key = "batting-gap") { BattingGapContent() }
                item(key = "batting-away") {
                    BattingStatCard(
                        away, true, awayBatters,
                        state.currentUserId, hasIbb,
                        abbrHelpActive = abbrFlag.value == ResultAbbrKind.Batting,
                        onAbbrHelpClick = { abbrFlag.value = if (abbrFlag.value == ResultAbbrKind.Batting) null else ResultAbbrKind.Batting },
                    )
                }
            }
            1 -> {
                item(key = "scorecard-btn") {
                    SgSecondaryButton(
                        text = stringResource(R.string.stats_scorecard_open),
                        onClick = openScorecard,
                        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                    )
                }
                item(key = "plays-gap") { PlaysGapContent() }
                // An empty event list gives a single placeholder item instead of zero rows.
                if (state.events.isEmpty()) {
                    item(key = "plays-empty") { Box(Modifier.fillParentMaxSize()) { PlaysEmptyContent() } }
                } else {
                    // Keys come from eventNo, and LazyColumn requires keys to be unique, so two
                    // events with the same eventNo would throw. Each row receives the whole list
                    // together with its own index.
                    itemsIndexed(state.events, key = { _, ev -> ev.eventNo }) { idx, event ->
                        MatchEventItem(state.events, home, away, state, idx, event)
                    }
                }
            }
            else -> {
                item(key = "pitching-home") {
                    // Both pitching cards receive the same result.pitchZones. Only the team name,
                    // the side flag and the pitcher list differ between them.
                    PitchingStatCard(
                        home, false, homePitchers,
                        result.pitchZones, state.currentUserId, hasIbb,
                        abbrHelpActive = abbrFlag.value == ResultAbbrKind.Pitching,
                        onAbbrHelpClick = { abbrFlag.value = if (abbrFlag.value == ResultAbbrKind.Pitching) null else ResultAbbrKind.Pitching },
                    )
                }
                item(key = "pitching-gap") { PitchingGapContent() }
                item(key = "pitching-away") {
                    PitchingStatCard(
                        away, true, awayPitchers,
                        result.pitchZones, state.currentUserId, hasIbb,
                        abbrHelpActive = abbrFlag.value == ResultAbbrKind.Pitching,
                        onAbbrHelpClick = { abbrFlag.value = if (abbrFlag.value == ResultAbbrKind.Pitching) null else ResultAbbrKind.Pitching },
                    )
                }
            }
        }
    }
}

/** The 8 dp gaps between the cards of a page. */
@Composable
private fun BattingGapContent() = Spacer(Modifier.height(8.dp))

@Composable
private fun PlaysGapContent() = Spacer(Modifier.height(8.dp))

@Composable
private fun PitchingGapContent() = Spacer(Modifier.height(8.dp))

/** One play of the list, drawn by [PlayListItem] with its place among [events]. */
@Composable
private fun MatchEventItem(events: List<MatchEvent>, home: String, away: String, state: ResultUiState, idx: Int, event: MatchEvent) =
    PlayListItem(event, home, away, idx, events.size)
