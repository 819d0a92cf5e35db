/*
 * The fixed pieces of the matches tab: its top bar, the no-team hint, the section headers and the
 * empty cards of both pages. Their bodies are the ones ComposableSingletons$MatchesScreenKt holds.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.neutral500

/**
 * Top bar of the matches tab, titled with the tab's name.
 */
@Composable
internal fun HomeShellTopBar() {
    SgTopBar(title = stringResource(id = R.string.matches_title))
}

/**
 * Called inside a Column. A centred, full-width grey hint shown when there is no team to list
 * matches for.
 */
@Composable
internal fun ColumnScope.NoTeamMatchesContent() {
    Text(
        text = stringResource(id = R.string.matches_need_team),
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        color = neutral500,
        fontSize = 13.sp,
        textAlign = TextAlign.Center,
    )
}

/**
 * A lazy-list item: the empty card of the active page.
 */
@Composable
internal fun LazyItemScope.ActiveMatchesEmptyContent() {
    EmptyListCard(message = stringResource(id = R.string.matches_active_empty), iconRes = R.drawable.ic_tab_matches)
}

/**
 * Lazy-list header for the events section, with the calendar icon.
 */
@Composable
internal fun LazyItemScope.EventsHeader() {
    MatchesSectionHeader(title = stringResource(id = R.string.event_list_section), iconRes = R.drawable.ic_nav_calendar)
}

/**
 * Lazy-list header for active matches. It shares its icon with the history empty card.
 */
@Composable
internal fun LazyItemScope.ActiveHeader() {
    MatchesSectionHeader(title = stringResource(id = R.string.matches_tab_active), iconRes = R.drawable.ic_stats_section_match)
}

/**
 * Empty card shown when the history page has no matches.
 */
@Composable
internal fun LazyItemScope.HistoryEmptyContent() {
    EmptyListCard(message = stringResource(id = R.string.matches_history_empty), iconRes = R.drawable.ic_stats_section_match)
}
