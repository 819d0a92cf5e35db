/*
 * Shows the team's matches screen. MatchesRoute collects the view model's state, refreshes each
 * time the screen resumes, and passes state and callbacks to MatchesScreen. MatchesScreen chooses
 * between a skeleton, a full-page error and the content. The content holds permission-gated create
 * buttons and a two-page pager: active events and matches on one page, history with load-more on
 * the other. Cancelling goes through local cancelMatchId state: a card's cancel action sets it, a
 * confirm dialog then calls onCancelMatch, and canCancelMatch decides per match whether the action
 * is offered.
 */
package com.brasarex.app.feature.match.presentation

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.MatchCard
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgListSkeleton
import com.brasarex.app.core.ui.component.SgOutlineButton
import com.brasarex.app.core.ui.component.SgTagStyle
import com.brasarex.app.core.ui.theme.*
import com.brasarex.app.feature.event.domain.model.EventSummary
import com.brasarex.app.feature.match.domain.model.MatchKinds
import com.brasarex.app.feature.match.domain.model.MatchSummary

/**
 * Pager page indices. Only TAB_ACTIVE is matched explicitly below; every other page index,
 * TAB_HISTORY included, falls into the else branch and renders the history list.
 */
private const val TAB_ACTIVE = 0
private const val TAB_HISTORY = 1

/**
 * Binds MatchesScreen to MatchesViewModel. All list data and tab state come from the view model;
 * only navigation callbacks are supplied by the caller.
 */
@Composable
fun MatchesRoute(
    onCreateMatch: (String) -> Unit,
    onCreateEvent: () -> Unit,
    onOpenEvent: (Long) -> Unit,
    onOpenMatch: (MatchSummary) -> Unit,
    viewModel: MatchesViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so a
    // backgrounded screen does not keep consuming uiState updates.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current

    // repeatOnLifecycle(RESUMED) runs refresh() every time the screen enters RESUMED and cancels
    // the block when it leaves, so returning from a pushed screen reloads the lists. Keying on
    // lifecycleOwner restarts the loop if the owner changes.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewModel.refresh()
        }
    }

    // Retry passes force = true, while the resume refresh above relies on refresh's default
    // argument.
    MatchesScreen(
        uiState = state,
        onRetry = { viewModel.refresh(force = true) },
        onSelectTab = viewModel::selectTab,
        onLoadMoreHistory = viewModel::loadMoreHistory,
        onCreateMatch = onCreateMatch,
        onCreateEvent = onCreateEvent,
        onOpenEvent = onOpenEvent,
        onOpenMatch = onOpenMatch,
        onCancelMatch = viewModel::cancelMatch,
    )
}

/**
 * Stateless apart from cancelMatchId. Everything shown comes from uiState, and every user action
 * is reported through the callbacks.
 */
@Composable
fun MatchesScreen(
    uiState: MatchesUiState,
    onRetry: () -> Unit,
    onSelectTab: (Int) -> Unit,
    onLoadMoreHistory: () -> Unit,
    onCreateMatch: (String) -> Unit,
    onCreateEvent: () -> Unit,
    onOpenEvent: (Long) -> Unit,
    onOpenMatch: (MatchSummary) -> Unit,
    onCancelMatch: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Id of the match whose cancel confirmation is open; null means no dialog. It is held with
    // remember rather than rememberSaveable, so it is lost if the activity is recreated.
    var cancelMatchId by remember { mutableStateOf<Long?>(null) }

    // contentWindowInsets is zero, so the Scaffold adds no system-bar insets and padding only
    // reflects the top bar.
    Scaffold(
        modifier = modifier,
        topBar = {
            HomeShellTopBar()
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        when {
            // Loading takes priority over everything, including an error message.
            uiState.loading -> SgListSkeleton(modifier = Modifier.fillMaxSize().padding(padding))
            // The full-page error appears only when there is nothing else to show. If a refresh
            // fails while, say, two active matches are already loaded, this branch is skipped and
            // the message appears as inline text above the content instead.
            uiState.errorMessage != null &&
                uiState.activeMatches.isEmpty() &&
                uiState.historyMatches.isEmpty() &&
                uiState.events.isEmpty() -> ErrorView(
                message = uiState.errorMessage,
                onRetry = onRetry,
                modifier = Modifier.fillMaxSize().padding(padding),
            )

            else -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The inline error is skipped when the message is blank, so an empty message never
                // adds an empty red line.
                uiState.errorMessage?.takeIf { it.isNotBlank() }?.let { error ->
                    Text(
                        text = error,
                        color = MaterialTheme.colorScheme.error,
                        fontSize = 12.sp,
                    )
                }
                // Without a team, return@Column stops building the column, so only the error text
                // and this card render. The buttons, tabs and pager are all skipped.
                if (!uiState.hasTeam) {
                    SgCard {
                        NoTeamMatchesContent()
                    }
                    return@Column
                }
                // The match kind is passed to onCreateMatch as the literal string "OFFICIAL" or
                // "TRAINING".
                if (uiState.canCreateDirectMatch) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        MatchesIconPrimaryButton(
                            text = stringResource(R.string.match_create_official),
                            icon = Icons.Filled.Add,
                            onClick = { onCreateMatch("OFFICIAL") },
                            modifier = Modifier.weight(1f),
                        )
                        MatchesIconSecondaryButton(
                            text = stringResource(R.string.match_create_training),
                            iconRes = R.drawable.ic_nav_calendar,
                            onClick = { onCreateMatch("TRAINING") },
                            modifier = Modifier.weight(1f),
                        )
                    }
                }

                // Event creation is gated separately from direct match creation, so a user may see
                // either button row without the other.
                if (uiState.canManageEvents) {
                    MatchesIconSecondaryButton(
                        text = stringResource(R.string.event_create_entry),
                        iconRes = R.drawable.ic_nav_calendar,
                        onClick = onCreateEvent,
                    )
                }

                // The pager has two pages and is fed uiState.selectedTab and onSelectTab. The tab
                // strip highlights pagerState.syncedTabIndex() rather than uiState.selectedTab
                // directly.
                val pagerState = rememberSyncedPagerState(uiState.selectedTab, 2, onSelectTab)
                MatchesSegmentedTabs(
                    selectedIndex = syncedTabIndex(pagerState),
                    onSelect = onSelectTab,
                )

                // weight(1f) gives the pager the column's remaining height, which gives each
                // page's LazyColumn a bounded height to scroll within.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                ) { page ->
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Each page builds its own LazyColumn, so scroll position is kept per
                        // page.
                        when (page) {
                            TAB_ACTIVE -> {
                                // A single empty card is shown only when both events and active
                                // matches are empty; if either has entries, the sections below
                                // render instead.
                                if (uiState.events.isEmpty() && uiState.activeMatches.isEmpty()) {
                                    item(key = "active-empty") { ActiveMatchesEmptyContent() }
                                } else {
                                    // Events are listed before active matches on the same page,
                                    // each section behind its own header.
                                    if (uiState.events.isNotEmpty()) {
                                        item(key = "events-header") { EventsHeader() }
                                        items(uiState.events, key = { "event-${it.eventId}" }) { event ->
                                            EventListCard(
                                                event = event,
                                                onOpen = { onOpenEvent(event.eventId) },
                                            )
                                        }
                                    }
                                    // The header is added only for a non-empty list; items with an
                                    // empty list emits nothing, so no guard is needed around it.
                                    if (uiState.activeMatches.isNotEmpty()) {
                                        item(key = "active-header") { ActiveHeader() }
                                    }
                                    // The "event-" and "active-" prefixes keep keys unique inside
                                    // this shared LazyColumn even when an event id equals a match
                                    // id, since duplicate keys are not allowed. Tapping cancel
                                    // only sets cancelMatchId, which opens the confirm dialog;
                                    // nothing is cancelled yet.
                                    items(uiState.activeMatches, key = { "active-${it.matchId}" }) { match ->
                                        MatchListCard(
                                            match = match,
                                            canCancel = canCancelMatch(uiState, match),
                                            cancelling = uiState.cancellingMatchId == match.matchId,
                                            onOpen = { onOpenMatch(match) },
                                            onCancel = { cancelMatchId = match.matchId },
                                        )
                                    }
                                }
                            }

                            else -> {
                                // History shows its own empty card, independent of the active
                                // page's contents.
                                if (uiState.historyMatches.isEmpty()) {
                                    item(key = "history-empty") { HistoryEmptyContent() }
                                } else {
                                    items(uiState.historyMatches, key = { "history-${it.matchId}" }) { match ->
                                        MatchListCard(
                                            match = match,
                                            canCancel = canCancelMatch(uiState, match),
                                            cancelling = uiState.cancellingMatchId == match.matchId,
                                            onOpen = { onOpenMatch(match) },
                                            onCancel = { cancelMatchId = match.matchId },
                                        )
                                    }
                                    // The load-more button exists only while more history is
                                    // available, and is disabled during a load so repeated taps do
                                    // not request the same page twice.
                                    if (uiState.historyHasMore) {
                                        item(key = "history-more") {
                                            SgOutlineButton(
                                                text = stringResource(R.string.matches_load_more),
                                                onClick = onLoadMoreHistory,
                                                enabled = !uiState.historyLoadingMore,
                                                modifier = Modifier.fillMaxWidth(),
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The summary is looked up in both lists to pick the dialog text. If a refresh removed the
    // match, summary is null and the generic message is used.
    cancelMatchId?.let { matchId ->
        val summary = (uiState.activeMatches + uiState.historyMatches).find { it.matchId == matchId }
        // A finished match gets a different confirmation text from one in any other status.
        val confirmMessage = if (summary?.status == "FINISHED") {
            stringResource(R.string.match_cancel_finished_confirm_message)
        } else {
            stringResource(R.string.match_cancel_confirm_message)
        }
        // While any cancel is in flight (cancellingMatchId non-null), outside dismissal is ignored
        // and both buttons are disabled. Confirm clears cancelMatchId before calling
        // onCancelMatch, so the dialog closes at once.
        SgAlertDialog(
            onDismissRequest = { if (uiState.cancellingMatchId == null) cancelMatchId = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        cancelMatchId = null
                        onCancelMatch(matchId)
                    },
                    enabled = uiState.cancellingMatchId == null,
                ) {
                    // Confirms the cancel of matchId.
                    Text(stringResource(R.string.action_confirm))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { cancelMatchId = null },
                    enabled = uiState.cancellingMatchId == null,
                ) {
                    // Closes the dialog without cancelling anything.
                    Text(stringResource(R.string.action_cancel))
                }
            },
            title = { Text(stringResource(R.string.match_cancel_confirm_title)) },
            text = { Text(confirmMessage) },
        )
    }
}

/**
 * Flat brand-coloured button with a vector icon; both elevations are 0dp. The height is fixed at
 * 40dp, so the row's two buttons line up.
 */
@Composable
private fun MatchesIconPrimaryButton(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = sgColorsCurrent
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(40.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colors.brand,
            contentColor = colors.onBrand,
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 0.dp),
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = colors.onBrand,
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = text,
            color = colors.onBrand,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Card-coloured button with a drawable icon and 1dp resting elevation. maxLines = 1 keeps a long
 * label from growing the fixed 40dp height.
 */
@Composable
private fun MatchesIconSecondaryButton(
    text: String,
    iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = sgColorsCurrent
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(40.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colors.bgCard,
            contentColor = colors.neutral900,
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 1.dp, pressedElevation = 0.dp),
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 0.dp),
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colors.brandDark,
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = text,
            color = colors.neutral900,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
        )
    }
}

/**
 * Two equal-width tabs drawn as clickable rows. The highlight follows selectedIndex only; a click
 * just reports its index through onSelect and changes nothing locally.
 */
@Composable
private fun MatchesSegmentedTabs(
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) {
    val tabs = listOf(
        stringResource(R.string.matches_tab_active) to Icons.Filled.PlayArrow,
        stringResource(R.string.matches_tab_history) to Icons.Filled.History,
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each pair is destructured into label and icon. The list order fixes the index passed to
        // onSelect: 0 for active, 1 for history.
        tabs.forEachIndexed { index, (label, icon) ->
            val isSelected = index == selectedIndex
            Row(
                modifier = Modifier
                    .weight(1f)
                    .height(36.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (isSelected) Brand else BgCard)
                    .clickable { onSelect(index) },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = if (isSelected) OnBrand else Neutral500,
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    text = label,
                    color = if (isSelected) OnBrand else Neutral500,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
/**
 * Small icon-and-title row used as a section header above list groups.
 */
@Composable
internal fun MatchesSectionHeader(title: String, @DrawableRes iconRes: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = BrandDark,
        )
        Text(title, color = Neutral700, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Card with a round tinted icon badge above a centred message, used as a list's empty placeholder.
 */
@Composable
internal fun EmptyListCard(message: String, @DrawableRes iconRes: Int) {
    SgCard {
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(BrandSoft),
                contentAlignment = Alignment.Center,
            ) {
                Icon(painterResource(iconRes), null, Modifier.size(22.dp), tint = BrandDark)
            }
            Text(
                text = message,
                color = Neutral500,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Decides whether a match card offers a cancel action. The away side never can. FINISHED needs
 * canCancelProtected. LINEUP needs canCancelProtected when linked to an event, otherwise
 * canScoreMatch. Any other status returns false. For example, a LINEUP match with eventId 42 and
 * canCancelProtected false returns false even if canScoreMatch is true.
 */
internal fun canCancelMatch(uiState: MatchesUiState, match: MatchSummary): Boolean {
    if (match.viewerRole == "AWAY") return false
    return when (match.status) {
        "FINISHED" -> uiState.canCancelProtected
        "LINEUP" -> if (match.eventId != null) uiState.canCancelProtected else uiState.canScoreMatch
        else -> false
    }
}

/**
 * Maps an event summary onto MatchCard. OPEN uses the Live style with text that depends on whether
 * the deadline has passed. ROSTER_CONFIRMED uses the Default style. Any other status, unknown ones
 * included, is shown as cancelled with the Muted style.
 */
@Composable
internal fun EventListCard(event: EventSummary, onOpen: () -> Unit) {
    val (statusText, statusStyle) = when (event.status) {
        "OPEN" -> {
            if (event.deadlinePassed) {
                stringResource(R.string.event_status_deadline_passed) to SgTagStyle.Live
            } else {
                stringResource(R.string.event_status_open) to SgTagStyle.Live
            }
        }
        "ROSTER_CONFIRMED" -> stringResource(R.string.event_status_confirmed) to SgTagStyle.Default
        else -> stringResource(R.string.event_status_cancelled) to SgTagStyle.Muted
    }
    // A null or blank opponent name falls back to the training label. The resulting opponentLabel value
    // fills MatchCard's away slot, while the event title fills the home slot.
    val opponentLabel = event.opponentName?.takeIf { it.isNotBlank() }
        ?: stringResource(R.string.event_type_training)
    MatchCard(
        statusLabel = statusText,
        statusStyle = statusStyle,
        homeName = event.title,
        awayName = opponentLabel,
        actionText = if (event.status == "ROSTER_CONFIRMED" && event.matchId != null) {
            // The lineup label is used only when the roster is confirmed and a match id exists;
            // otherwise the view label is used.
            stringResource(R.string.event_board_open_lineup)
        } else {
            stringResource(R.string.event_board_view)
        },
        onAction = onOpen,
        secondaryAction = true,
    )
}

/**
 * Maps a match summary onto MatchCard by status. LIVE and CANCELLED never receive onCancel.
 * FINISHED and the else branch pass onCancelOrNull, and cancelEnabled turns false while this match is
 * being cancelled.
 */
@Composable
internal fun MatchListCard(
    match: MatchSummary,
    canCancel: Boolean,
    cancelling: Boolean,
    onOpen: () -> Unit,
    onCancel: () -> Unit,
) {
    // Missing team names render as "-".
    val homeName = match.homeName ?: "-"
    val awayName = match.awayName ?: "-"
    // onCancelOrNull is null when canCancelMatch returned false, so only eligible matches get a cancel
    // callback.
    val onCancelOrNull = if (canCancel) onCancel else null
    // Only training matches get a kind label; for others kindLabel is null.
    val kindLabel = if (MatchKinds.isTraining(match.matchKind)) {
        stringResource(R.string.match_kind_training)
    } else {
        null
    }
    // Statuses are compared as literal strings. Anything other than LIVE, FINISHED or CANCELLED
    // goes to the lineup-style else branch.
    when (match.status) {
        "LIVE" -> MatchCard(
            statusLabel = stringResource(R.string.match_status_live),
            statusStyle = SgTagStyle.Live,
            homeName = homeName,
            awayName = awayName,
            actionText = stringResource(R.string.match_action_live),
            onAction = onOpen,
            kindLabel = kindLabel,
        )

        "FINISHED" -> MatchCard(
            statusLabel = stringResource(R.string.match_status_finished),
            statusStyle = SgTagStyle.Default,
            homeName = homeName,
            awayName = awayName,
            actionText = stringResource(R.string.match_action_result),
            onAction = onOpen,
            scoreText = stringResource(R.string.match_score_format, match.homeScore, match.awayScore),
            secondaryAction = true,
            onCancel = onCancelOrNull,
            cancelEnabled = !cancelling,
            kindLabel = kindLabel,
        )

        "CANCELLED" -> MatchCard(
            statusLabel = stringResource(R.string.match_status_cancelled),
            statusStyle = SgTagStyle.Muted,
            homeName = homeName,
            awayName = awayName,
            actionText = stringResource(R.string.match_action_result),
            onAction = onOpen,
            secondaryAction = true,
            kindLabel = kindLabel,
        )

        else -> {
            // Pending only when awayRosterConfirmed is explicitly false; a null value counts as
            // not pending.
            val rosterPending = match.awayRosterConfirmed == false
            // Roster-pending wins over viewer role. An away viewer with a pending roster sees the
            // roster-pending text, not the away lineup text.
            val statusText = when {
                rosterPending -> stringResource(R.string.match_status_roster_pending)
                match.viewerRole == "AWAY" -> stringResource(R.string.match_status_lineup_away)
                else -> stringResource(R.string.match_status_lineup)
            }
            // The button text follows the same order as the status text, so status and action
            // always describe the same case.
            val buttonText = when {
                rosterPending -> stringResource(R.string.match_action_roster)
                match.viewerRole == "AWAY" -> stringResource(R.string.match_action_lineup_view)
                else -> stringResource(R.string.match_action_lineup)
            }
            MatchCard(
                statusLabel = statusText,
                statusStyle = if (rosterPending) SgTagStyle.Live else SgTagStyle.Muted,
                homeName = homeName,
                awayName = awayName,
                actionText = buttonText,
                onAction = onOpen,
                onCancel = onCancelOrNull,
                cancelEnabled = !cancelling,
                kindLabel = kindLabel,
            )
        }
    }
}

/**
 * Preview of a team member's screen with all other state at its defaults and no-op callbacks.
 */
@Preview
@Composable
private fun MatchesPreview() {
    SgTheme {
        MatchesScreen(
            uiState = MatchesUiState(hasTeam = true),
            onRetry = {},
            onSelectTab = {},
            onLoadMoreHistory = {},
            onCreateMatch = {},
            onCreateEvent = {},
            onOpenEvent = {},
            onOpenMatch = {},
            onCancelMatch = {},
        )
    }
}

/**
 * Same preview with the active tab selected explicitly, for the empty active page.
 */
@Preview
@Composable
private fun MatchesActiveEmptyPreview() {
    SgTheme {
        MatchesScreen(
            uiState = MatchesUiState(hasTeam = true, selectedTab = TAB_ACTIVE),
            onRetry = {},
            onSelectTab = {},
            onLoadMoreHistory = {},
            onCreateMatch = {},
            onCreateEvent = {},
            onOpenEvent = {},
            onOpenMatch = {},
            onCancelMatch = {},
        )
    }
}
