/*
 * Keeps fixed composable content for the matches screen: top-bar, hint, header, empty-card and
 * dialog slots, plus two preview bodies that render MatchesScreen. Each lambda is stored once as a
 * field of the object, so every caller passing one as a slot gets the same instance. The preview
 * bodies build a MatchesUiState, one with sample events and matches and one without, and pass it
 * to MatchesScreen with no-op callbacks.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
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
import com.brasarex.app.feature.event.domain.model.EventSummary
import com.brasarex.app.feature.match.domain.model.MatchSummary

/**
 * Composable lambdas used by [MatchesScreen] and its previews.
 */
internal object `ComposableSingletons$MatchesScreenKt` {
  internal val `lambda$2092738052`: @Composable () -> Unit =
    @Composable {
      SgTopBar(title = stringResource(id = R.string.matches_title))
    }

  /**
   * Runs in a ColumnScope, so fillMaxWidth spans the column and TextAlign.Center centres the hint
   * across that width rather than within the text's own bounds.
   */
  internal val `lambda$_1525065278`: @Composable ColumnScope.() -> Unit =
    @Composable {
      Text(
        text = stringResource(id = R.string.matches_need_team),
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        color = neutral500,
        fontSize = 13.sp,
        textAlign = TextAlign.Center
      )
    }

  /**
   * Typed for LazyItemScope so it can be passed straight to a lazy list item; it shows an empty
   * card using the empty active-matches text.
   */
  internal val `lambda$_18435023`: @Composable LazyItemScope.() -> Unit =
    @Composable {
      EmptyListCard(
        text = stringResource(id = R.string.matches_active_empty),
        icon = R.drawable.ic_tab_matches
      )
    }

  /**
   * Section header for the event list, paired with the calendar icon.
   */
  internal val `lambda$_1035230451`: @Composable LazyItemScope.() -> Unit =
    @Composable {
      MatchesSectionHeader(
        text = stringResource(id = R.string.event_list_section),
        icon = R.drawable.ic_nav_calendar
      )
    }

  internal val `lambda$643054326`: @Composable LazyItemScope.() -> Unit =
    @Composable {
      MatchesSectionHeader(
        text = stringResource(id = R.string.matches_tab_active),
        icon = R.drawable.ic_stats_section_match
      )
    }

  internal val `lambda$1635571592`: @Composable LazyItemScope.() -> Unit =
    @Composable {
      EmptyListCard(
        text = stringResource(id = R.string.matches_history_empty),
        icon = R.drawable.ic_stats_section_match
      )
    }

  internal val `lambda$1936447468`: @Composable () -> Unit =
    @Composable {
      Text(text = stringResource(id = R.string.match_cancel_confirm_title))
    }

  /**
   * RowScope receiver matches a button content slot, as does the cancel label below.
   */
  internal val `lambda$866056038`: @Composable RowScope.() -> Unit =
    @Composable {
      Text(text = stringResource(id = R.string.action_confirm))
    }

  internal val `lambda$_1234275480`: @Composable RowScope.() -> Unit =
    @Composable {
      Text(text = stringResource(id = R.string.action_cancel))
    }

  internal val `lambda$1927933649`: @Composable () -> Unit =
    @Composable {
      // One sample event gives the preview a populated event section.
      val events = listOf<EventSummary>(
        EventSummary(
          eventId = 10L,
          teamId = 1L,
          title = "周日训练赛",
          eventType = "TRAINING",
          status = "OPEN"
        )
      )
      // The second match passes no scores, so it takes whatever defaults MatchSummary declares.
      val matches = listOf<MatchSummary>(
        MatchSummary(id = 1L, orgId = 1L, status = "LIVE", homeTeamName = "企鹅队", awayTeamName = "红鹰队", homeScore = 2, awayScore = 1),
        MatchSummary(id = 2L, orgId = 1L, status = "LINEUP", homeTeamName = "企鹅队", awayTeamName = "蓝鲨队"),
      )
      // Every capability flag is true and hasTeam is true, so the preview state grants all
      // permissions.
      val state = MatchesUiState(
        isLoading = false,
        activeMatches = matches,
        events = events,
        activeTab = 0,
        hasTeam = true,
        canCreateEvent = true,
        canCreateMatch = true,
        canEditLineup = true,
        canCancelMatch = true,
      )
      // The eight empty lambdas fill MatchesScreen's callback parameters by position, so
      // reordering those parameters would silently shift them.
      MatchesScreen(state, {}, {}, {}, {}, {}, {}, {}, {})
    }

  internal val `lambda$2027910076`: @Composable () -> Unit =
    @Composable {
      // Leaves activeMatches and events at their defaults, giving a second preview that differs
      // from the first only by having no sample data.
      val state = MatchesUiState(
        isLoading = false,
        activeTab = 0,
        hasTeam = true,
        canCreateEvent = true,
        canCreateMatch = true,
        canEditLineup = true,
        canCancelMatch = true,
      )
      MatchesScreen(state, {}, {}, {}, {}, {}, {}, {}, {})
    }
}
