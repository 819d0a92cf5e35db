/*
 * Shows a one-page stats sheet for one finished match and lets the user pick another match, share
 * a link, or save the page as an image. StatsSheetRoute reads the view model's UI state and turns
 * its calls into callbacks for StatsSheetScreen, which picks loading, error or content and shows
 * snackbar messages. The poster part is drawn into a remembered graphics layer, and the save
 * button passes that same layer to saveStatsSheet. Snackbar messages flow back through
 * consumeSnackbar, and the outcome of a save flows back through onSaved.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.platform.LocalContext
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
import com.brasarex.app.core.ui.component.SgOutlineButton
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.bgPage
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.feature.match.domain.model.InningLineScore
import com.brasarex.app.feature.match.domain.model.MatchSummary
import com.brasarex.app.feature.match.domain.model.PlayerBattingStat
import com.brasarex.app.feature.share.presentation.ShareActionButton
import com.brasarex.app.feature.share.presentation.ShareIntents
import kotlinx.coroutines.launch

/**
 * Wires StatsSheetViewModel to the stateless screen, so the screen itself never touches the view
 * model and can be shown with any state it is handed.
 */
@Composable
fun StatsSheetRoute(
    onBack: () -> Unit,
    viewModel: StatsSheetViewModel = hiltViewModel(),
) {
    // Collecting with the lifecycle stops state updates while the screen is below the STARTED
    // state, and the last value is kept for when it comes back.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // For sharing, the view model gets a lambda that it calls with a URL; only that lambda builds
    // the share text from string resources and the captured context.
    StatsSheetScreen(
        uiState = state,
        onRetry = { viewModel.refresh() },
        onSelectMatch = viewModel::selectMatch,
        onShare = {
            viewModel.share { url ->
                ShareIntents.shareText(
                    context,
                    context.getString(R.string.stats_sheet),
                    context.getString(R.string.share_text_sheet, url),
                )
            }
        },
        onSaved = viewModel::onSaved,
        onSnackbarShown = viewModel::consumeSnackbar,
        onBack = onBack,
    )
}

/**
 * Renders one StatsSheetUiState and reports every user action through its callbacks. The only
 * state kept here is UI-local: the picker being open, a save in progress, the snackbar host and
 * the graphics layer that holds the poster.
 */
@Composable
fun StatsSheetScreen(
    uiState: StatsSheetUiState,
    onRetry: () -> Unit,
    onSelectMatch: (Long) -> Unit,
    onShare: () -> Unit,
    onSaved: (Boolean) -> Unit,
    onSnackbarShown: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // This layer is written by the poster's draw pass and read during a save, so a save only
    // captures what has already been drawn at least once.
    val graphicsLayer = rememberGraphicsLayer()
    // Picker visibility lives here and not in the view model, so it is reset when this composable
    // leaves composition.
    var pickerOpen by remember { mutableStateOf(false) }
    // Guards the save button against a second tap while one save is still running; it is cleared
    // only by saveStatsSheet's onComplete callback.
    val saving = remember { mutableStateOf(false) }
    // Messages are resolved here, during composition, because stringResource cannot be called
    // inside the LaunchedEffect below.
    val savedMessage = stringResource(R.string.stats_sheet_saved)
    val saveFailedMessage = stringResource(R.string.stats_sheet_save_failed)
    val shareCreatedMessage = stringResource(R.string.share_created)

    // Restarts whenever the message changes. The three known keys map to localized strings, and
    // any other non-null text is shown word for word. showSnackbar suspends until the snackbar
    // goes away, so onSnackbarShown runs only after display. If a new message arrives first, this
    // run is cancelled and never reaches it.
    LaunchedEffect(uiState.snackbarMessage) {
        uiState.snackbarMessage?.let { message ->
            when (message) {
                "share_ok" -> snackbarHostState.showSnackbar(shareCreatedMessage)
                "saved" -> snackbarHostState.showSnackbar(savedMessage)
                "save_failed" -> snackbarHostState.showSnackbar(saveFailedMessage)
                else -> snackbarHostState.showSnackbar(message)
            }
            // Tells the view model the message is used up, so it should clear snackbarMessage and
            // the same text can be shown again later.
            onSnackbarShown()
        }
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            SgTopBar(
                title = stringResource(R.string.stats_sheet_title),
                onBack = onBack,
                actions = {
                    ShareActionButton(enabled = uiState.result != null && !uiState.sharing, onClick = onShare)
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = bgPage,
    ) { padding ->
        val result = uiState.result
        // Order matters: the spinner shows only while loading with no result yet. A refresh that
        // has a result keeps showing the old content, and a null result after loading shows the
        // error view.
        when {
            uiState.loading && result == null -> {
                Column(
                    Modifier.fillMaxSize().padding(padding),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(color = brand)
                }
            }
            // When errorMessage is null, the generic empty-sheet text is shown, so a finished load
            // with no match still gets a retry button.
            result == null -> {
                ErrorView(
                    message = uiState.errorMessage ?: stringResource(R.string.stats_sheet_empty),
                    modifier = Modifier.fillMaxSize().padding(padding),
                    onRetry = onRetry,
                )
            }
            else -> {
                val match = result.match
                // Team names missing from the match get fixed literal labels, which are not string
                // resources.
                val home = match.homeName ?: "主队"
                val away = match.awayName ?: "客队"
                // Stats are split by the exact side codes "HOME" and "AWAY"; a player with any
                // other code appears in the highlights but in neither team table.
                val homeStats = result.playerStats.filter { it.sideCode == "HOME" }
                val awayStats = result.playerStats.filter { it.sideCode == "AWAY" }
                val highlights = sheetHighlights(result.playerStats)
                // The day comes from endedAt when it is present and parses. Otherwise startedAt is
                // used, and metaDate is null if neither works.
                val metaDate = parseDayKey(match.endedAt) ?: parseDayKey(match.startedAt)
                val meta = statsMatchMetaLine(
                    venueName = match.venueName,
                    ruleCode = match.ruleCode,
                    limitType = match.limitType,
                    scheduledInnings = match.scheduledInnings,
                    dayKey = metaDate.orEmpty(),
                )

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                ) {
                    // Only the poster scrolls; the weight keeps the save and back buttons pinned
                    // below it, inside the remaining height.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // The poster is recorded into the graphics layer so it can be saved as an image.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .drawWithContent {
                                    // Each draw pass records the poster into the layer and then
                                    // draws that layer to the screen, so what is shown and what
                                    // can be saved are the same pixels. The match picker sits
                                    // inside this box, so it is recorded too.
                                    graphicsLayer.record { this@drawWithContent.drawContent() }
                                    drawLayer(graphicsLayer)
                                },
                        ) {
                            // Choosing a match closes the picker before passing the id on, so the
                            // picker is not left open while the new match loads.
                            SheetPoster(
                                matches = uiState.matches,
                                selectedMatchId = uiState.matchId,
                                pickerOpen = pickerOpen,
                                onTogglePicker = { pickerOpen = !pickerOpen },
                                onSelectMatch = { id ->
                                    pickerOpen = false
                                    onSelectMatch(id)
                                },
                                home = home,
                                away = away,
                                homeScore = match.homeScore,
                                awayScore = match.awayScore,
                                homeLogo = uiState.homeLogo,
                                awayLogo = uiState.awayLogo,
                                meta = meta,
                                lineScores = result.lineScores,
                                highlights = highlights,
                                homeStats = homeStats,
                                awayStats = awayStats,
                                foot = stringResource(R.string.stats_sheet_foot, uiState.teamName.ifBlank { home }),
                            )
                        }
                    }

                    Spacer(Modifier.height(10.dp))
                    SgPrimaryButton(
                        text = stringResource(R.string.stats_sheet_save),
                        loading = saving.value,
                        onClick = {
                            if (!saving.value) {
                                // Set before the coroutine starts, so a second click in the same
                                // frame already sees it and does nothing.
                                saving.value = true
                                // The coroutine uses the composition's scope and is cancelled if
                                // the screen leaves composition. uiState is the value captured at
                                // the moment of the click.
                                scope.launch {
                                    saveStatsSheet(
                                        onSaved = onSaved,
                                        graphicsLayer = graphicsLayer,
                                        context = context,
                                        uiState = uiState,
                                        saving = saving,
                                    )
                                }
                            }
                        },
                    )
                    Spacer(Modifier.height(8.dp))
                    SgOutlineButton(
                        text = stringResource(R.string.action_back),
                        onClick = onBack,
                    )
                }
            }
        }
    }
}

/**
 * Draws the whole shareable card in this order: a brand stripe, the match picker, the scoreboard,
 * the meta line, inning line scores, three highlight tiles, one batting table per team and a
 * footer. It holds no state; every value and callback comes from StatsSheetScreen.
 */
@Composable
private fun SheetPoster(
    matches: List<MatchSummary>,
    selectedMatchId: Long,
    pickerOpen: Boolean,
    onTogglePicker: () -> Unit,
    onSelectMatch: (Long) -> Unit,
    home: String,
    away: String,
    homeScore: Int,
    awayScore: Int,
    homeLogo: ImageBitmap?,
    awayLogo: ImageBitmap?,
    meta: String,
    lineScores: List<InningLineScore>,
    highlights: Triple<PlayerBattingStat?, PlayerBattingStat?, PlayerBattingStat?>,
    homeStats: List<PlayerBattingStat>,
    awayStats: List<PlayerBattingStat>,
    foot: String,
) {
    SgCard(padding = 16.dp) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(brand),
        )

        Spacer(Modifier.height(18.dp))
        // The picker is always enabled here; its open state and selection are owned by the caller.
        StatsMatchPicker(
            matches = matches,
            selectedId = selectedMatchId,
            expanded = pickerOpen,
            onToggle = onTogglePicker,
            onSelect = onSelectMatch,
        )
        Spacer(Modifier.height(10.dp))
        StatsScoreboard(
            homeName = home,
            awayName = away,
            homeScore = homeScore,
            awayScore = awayScore,
            homeLogo = homeLogo,
            awayLogo = awayLogo,
        )
        Text(
            text = meta,
            color = neutral500,
            fontSize = 12.sp,
            letterSpacing = 0.8.sp,
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            textAlign = TextAlign.Center,
        )

        // Every section goes through SheetBlock, so the dividers and gaps between sections stay
        // the same.
        SheetBlock {
            ShareBlockTitle(stringResource(R.string.stats_sheet_lines))
            StatsLineScoreTable(
                homeName = home,
                awayName = away,
                lineScores = lineScores,
                homeScore = homeScore,
                awayScore = awayScore,
            )
        }

        SheetBlock {
            ShareBlockTitle(stringResource(R.string.stats_sheet_highlights))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The three tiles show the most hits, the most runs batted in and the most home
                // runs, in that order, from the highlights triple. A missing player shows 0 and a
                // dash in place of the name.
                HighlightCell(
                    value = (highlights.first?.h ?: 0).toString(),
                    label = "${highlights.first?.name ?: "—"} · 安打",
                    modifier = Modifier.weight(1f),
                )
                HighlightCell(
                    value = (highlights.second?.rbi ?: 0).toString(),
                    label = "${highlights.second?.name ?: "—"} · 打点",
                    modifier = Modifier.weight(1f),
                )
                HighlightCell(
                    value = (highlights.third?.hr ?: 0).toString(),
                    label = "${highlights.third?.name ?: "—"} · 本垒打",
                    modifier = Modifier.weight(1f),
                )
            }
        }

        // Home and away tables are titled with the same fallback-aware names the scoreboard uses.
        SheetBlock { ShareBlockTitle(home); MiniBattingTable(homeStats) }
        SheetBlock { ShareBlockTitle(away); MiniBattingTable(awayStats) }

        Text(
            text = foot,
            color = neutral400,
            fontSize = 11.sp,
            letterSpacing = 0.8.sp,
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Puts a section below a divider with 14 dp above and below the line; the content is stacked
 * vertically.
 */
@Composable
private fun SheetBlock(content: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 14.dp)) {
        HorizontalDivider(color = neutral200)
        Spacer(Modifier.height(14.dp))
        content()
    }
}

/**
 * A rounded tinted tile with a large bold value over a small label. The label wraps to at most two
 * lines, so long names are cut off, not allowed to grow the row.
 */
@Composable
private fun HighlightCell(
    value: String,
    label: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(neutral100)
            .padding(horizontal = 4.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = value, color = brandDark, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text(
            text = label,
            color = neutral500,
            fontSize = 11.sp,
            letterSpacing = 0.6.sp,
            modifier = Modifier.padding(top = 4.dp),
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
    }
}

/**
 * Shows a header row, then one row per player, sorted by hits from most to fewest. An empty list
 * shows a single dash after the header.
 */
@Composable
private fun MiniBattingTable(list: List<PlayerBattingStat>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(neutral100)
            .padding(horizontal = 6.dp, vertical = 8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Header and data rows use the same weights, 1.4, 0.5, 0.6 and 0.5, so the columns line
        // up. Out of the total of 3.0, the name column gets about 47% of the row width.
        Text("姓名", Modifier.weight(1.4f), color = neutral400, fontSize = 11.sp, letterSpacing = 0.6.sp)
        Text("H", Modifier.weight(0.5f), color = neutral400, fontSize = 11.sp, letterSpacing = 0.6.sp, textAlign = TextAlign.End)
        Text("RBI", Modifier.weight(0.6f), color = neutral400, fontSize = 11.sp, letterSpacing = 0.6.sp, textAlign = TextAlign.End)
        Text("HR", Modifier.weight(0.5f), color = neutral400, fontSize = 11.sp, letterSpacing = 0.6.sp, textAlign = TextAlign.End)
    }
    HorizontalDivider(color = neutral200)
    // The early return ends this composable after the dash, so no player rows are tried for an
    // empty list.
    if (list.isEmpty()) {
        Text(
            text = "—",
            color = neutral400,
            fontSize = 12.sp,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 8.dp),
        )
        return
    }
    // sortedByDescending is stable, so players with equal hits keep their order from the input
    // list. Dividers go only between rows, not above the first one.
    list.sortedByDescending { it.h }.forEachIndexed { index, player ->
        if (index > 0) HorizontalDivider(color = neutral200)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 6.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = player.name ?: "—",
                modifier = Modifier.weight(1.4f),
                color = neutral700,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
            )
            Text(player.h.toString(), Modifier.weight(0.5f), color = neutral700, fontSize = 14.sp, textAlign = TextAlign.End)
            Text(player.rbi.toString(), Modifier.weight(0.6f), color = neutral700, fontSize = 14.sp, textAlign = TextAlign.End)
            Text(player.hr.toString(), Modifier.weight(0.5f), color = neutral700, fontSize = 14.sp, textAlign = TextAlign.End)
        }
    }
}

/**
 * Returns the player with the most hits, the player with the most RBI and the player with the most
 * home runs. maxByOrNull keeps the first of any tied players. For example, A(h=3, rbi=1, hr=0) and
 * B(h=3, rbi=2, hr=1) give (A, B, B).
 */
private fun sheetHighlights(
    stats: List<PlayerBattingStat>,
): Triple<PlayerBattingStat?, PlayerBattingStat?, PlayerBattingStat?> {
    // An empty list gives three nulls, which the highlight tiles show as 0 with a dash.
    if (stats.isEmpty()) return Triple(null, null, null)
    return Triple(
        stats.maxByOrNull { it.h },
        stats.maxByOrNull { it.rbi },
        stats.maxByOrNull { it.hr },
    )
}
