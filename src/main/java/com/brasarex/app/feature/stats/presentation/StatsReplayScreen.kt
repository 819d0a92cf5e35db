/*
 * Shows the play-by-play replay of one match. The route collects the view model's state, turns a
 * sentinel snackbar message into localized text, and wires retry, match selection and sharing back
 * to the view model. The screen picks a spinner, an error view or the content depending on whether
 * a result exists, and keeps the open match menu and the selected inning as local composable
 * state. Events are filtered by that inning, split into runs of consecutive events with the same
 * inning and half, and each run is drawn as a rounded group of batter rows.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgRemoteAvatar
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.bgPage
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.share.presentation.ShareActionButton
import com.brasarex.app.feature.share.presentation.ShareIntents

@Composable
fun StatsReplayRoute(
    onBack: () -> Unit,
    viewModel: StatsReplayViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so state updates are not collected while the screen is
    // stopped.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    // Resolved here because stringResource is composable and cannot be called from inside the
    // LaunchedEffect coroutine below.
    val shareOk = stringResource(R.string.share_created)
    // Keyed on the message, so the effect restarts whenever a different message arrives.
    // showSnackbar suspends until the snackbar is dismissed or times out, and only then is
    // consumeSnackbar called.
    LaunchedEffect(uiState.snackbarMessage) {
        uiState.snackbarMessage?.let { msg ->
            val text = if (msg == "share_ok") shareOk else msg
            snackbarHostState.showSnackbar(text)
            viewModel.consumeSnackbar()
        }
    }
    StatsReplayScreen(
        uiState = uiState,
        snackbarHostState = snackbarHostState,
        onRetry = { viewModel.refresh() },
        onSelectMatch = viewModel::selectMatch,
        onShare = { viewModel.share { url -> ShareIntents.shareText(context, context.getString(R.string.stats_replay), context.getString(R.string.share_text_replay, url)) } },
        onBack = onBack,
    )
}

@Composable
fun StatsReplayScreen(
    uiState: StatsReplayUiState,
    snackbarHostState: SnackbarHostState,
    onRetry: () -> Unit,
    onSelectMatch: (Long) -> Unit,
    onShare: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // These live only in the composition, so leaving the screen resets the menu to closed and the
    // inning filter to all innings.
    var matchMenuExpanded by remember { mutableStateOf(false) }
    var selectedInning by remember { mutableIntStateOf(0) }
    Scaffold(
        modifier = modifier,
        containerColor = bgPage,
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = {
            SgTopBar(
                title = stringResource(R.string.stats_replay_title),
                onBack = onBack,
                actions = {
                    ShareActionButton(enabled = uiState.result != null && !uiState.sharing, onClick = onShare)
                },
            )
        },
    ) { padding ->
        when {
            // The spinner appears only on the first load; during a refresh with an existing
            // result, the content stays on screen.
            uiState.loading && uiState.result == null ->
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(padding),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(color = brand)
                }
            // Not loading and no result: show the error message, or the empty-state text when
            // there is none, with retry wired to refresh.
            uiState.result == null ->
                ErrorView(uiState.errorMessage ?: stringResource(R.string.stats_replay_empty), Modifier.fillMaxSize().padding(padding), onRetry)
            else -> {
                // The earlier branches handle a null result, so it is non-null here.
                val result = uiState.result!!
                val match = result.match
                // Fixed fallback labels are used when the match lacks team names.
                val homeName = match.homeName ?: "主队"
                val awayName = match.awayName ?: "客队"
                // Tab count comes from the highest inning in the line scores, floored at 1. For
                // example, innings 1 to 9 give tabs All, 1 to 9; an empty list or a maximum of 0
                // gives All and 1. Events in innings above this count appear only under All.
                val maxInning = result.lineScores.maxOfOrNull { it.inning }?.coerceAtLeast(1) ?: 1
                // 0 means all innings
                val filtered =
                    if (selectedInning == 0) {
                        uiState.events
                    } else {
                        // Filtering uses the events list from the UI state, not anything inside
                        // the result.
                        uiState.events.filter { it.inning == selectedInning }
                    }
                // Compose compares remember keys with equals, so a freshly filtered list with the
                // same contents does not trigger regrouping.
                val sections = remember(filtered) { groupReplayEvents(filtered) }
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    SgCard(radius = 14.dp) {
                        StatsMatchPicker(
                            matches = uiState.matches,
                            selectedId = uiState.matchId,
                            expanded = matchMenuExpanded,
                            onToggle = { matchMenuExpanded = !matchMenuExpanded },
                            onSelect = { id ->
                                matchMenuExpanded = false
                                selectedInning = 0
                                onSelectMatch(id)
                            },
                        )
                        Spacer(Modifier.height(10.dp))
                        // Logos come from the UI state, while names and scores come from the
                        // loaded match.
                        StatsScoreboard(
                            homeName = homeName,
                            awayName = awayName,
                            homeScore = match.homeScore,
                            awayScore = match.awayScore,
                            homeLogo = uiState.homeLogo,
                            awayLogo = uiState.awayLogo,
                        )
                        Spacer(Modifier.height(6.dp))
                        HorizontalDivider(thickness = 1.dp, color = neutral200)
                        Spacer(Modifier.height(4.dp))
                        // Totals are passed next to the per-inning line scores, so the table gets
                        // its totals from the match scores.
                        StatsLineScoreTable(
                            homeName = homeName,
                            awayName = awayName,
                            lineScores = result.lineScores,
                            homeScore = match.homeScore,
                            awayScore = match.awayScore,
                        )
                    }
                    SgCard(radius = 14.dp) {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .horizontalScroll(rememberScrollState())
                                .padding(bottom = 10.dp),
                            horizontalArrangement = Arrangement.spacedBy(18.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            ShareInningTab(stringResource(R.string.stats_replay_all), selectedInning == 0) { selectedInning = 0 }
                            for (i in 1..maxInning) {
                                ShareInningTab(i.toString(), selectedInning == i) { selectedInning = i }
                            }
                        }
                        HorizontalDivider(color = neutral200)
                        // This also covers an inning tab whose filter matches no events.
                        if (sections.isEmpty()) {
                            Text(
                                stringResource(R.string.stats_replay_no_plays),
                                Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 16.dp),
                                color = neutral400,
                                fontSize = 13.sp,
                            )
                        } else {
                            sections.forEachIndexed { index, bucket ->
                                Spacer(Modifier.height(if (index == 0) 8.dp else 10.dp))
                                ReplayHalfGroup(bucket)
                            }
                        }
                    }
                }
            }
        }
    }
}

// Splits consecutive events into buckets that share inning and half.
private fun groupReplayEvents(events: List<MatchEvent>): List<ReplayHalfBucket> {
    // Returning early keeps first() from throwing on an empty list.
    if (events.isEmpty()) return emptyList()
    val out = mutableListOf<ReplayHalfBucket>()
    var curInning = events.first().inning
    var curHalf = events.first().half
    var cur = mutableListOf<MatchEvent>()
    for (e in events) {
        // Halves are compared ignoring case, so "top" and "TOP" stay in one bucket, which keeps
        // the spelling of its first event. Only adjacent events merge: the sequence
        // (1,TOP),(1,TOP),(1,BOTTOM),(1,TOP) gives three buckets of sizes 2, 1 and 1.
        if (e.inning != curInning || !e.half.equals(curHalf, ignoreCase = true)) {
            // toList hands the bucket its own read-only copy before a new accumulator starts.
            out.add(ReplayHalfBucket(curInning, curHalf, cur.toList()))
            curInning = e.inning
            curHalf = e.half
            cur = mutableListOf()
        }
        cur.add(e)
    }
    // The loop emits a bucket only when the key changes, so the final run must be flushed here or
    // it would be lost.
    out.add(ReplayHalfBucket(curInning, curHalf, cur.toList()))
    return out
}

@Composable
private fun ReplayHalfGroup(group: ReplayHalfBucket) {
    val headerLabel =
        if (group.half.equals("BOTTOM", ignoreCase = true)) {
            stringResource(R.string.result_play_half_bottom, group.inning)
        } else {
            stringResource(R.string.result_play_half_top, group.inning)
        }
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(neutral100)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            headerLabel,
            Modifier.padding(bottom = 4.dp),
            color = neutral400,
            fontSize = 11.sp,
            letterSpacing = 1.6.sp,
        )
        group.items.forEachIndexed { index, e ->
            if (index > 0) {
                HorizontalDivider(color = neutral200)
            }
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null or blank name becomes a dash, and the avatar and the text row both use
                // that same value.
                val batter = e.batterName?.takeIf { it.isNotBlank() } ?: "—"
                SgRemoteAvatar(
                    name = batter,
                    avatarUrl = e.batterAvatarUrl,
                    size = 28.dp,
                )
                // The weight gives the name all the width left over, keeping the play label at the
                // row's end; long names are cut to one line with an ellipsis.
                Text(
                    batter,
                    Modifier.weight(1f),
                    color = neutral700,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = e.displayLabel,
                    color = neutral500,
                    fontSize = 14.sp,
                )
            }
        }
    }
}
