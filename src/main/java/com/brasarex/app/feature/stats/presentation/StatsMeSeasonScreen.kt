/*
 * Renders a player's personal season batting card and lets the user share it as text or export it
 * as an image. StatsMeSeasonRoute collects the view model's state, turns its snackbar keys into
 * localized messages and wires up the callbacks. StatsMeSeasonScreen chooses between a spinner, an
 * error view and the content, and it hosts the share sheet. SeasonPoster draws the card inside a
 * box that records itself into a graphics layer, and the save action hands that same layer to
 * saveSeasonImage. MeShareIdentity, MeIdentityMeta and MeShareSpots are internal building blocks
 * for the poster, while seasonShareText and formatUpdatedShort are plain helpers that derive
 * strings from the stats model.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgRemoteAvatar
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.component.sgAvatarRoundedRect
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.bgPage
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.share.presentation.ShareActionButton
import com.brasarex.app.feature.share.presentation.ShareIntents
import com.brasarex.app.feature.share.presentation.ShareOptionsSheet
import kotlinx.coroutines.launch

/** 个人赛季成绩页，可保存/分享战报图。 */
@Composable
fun StatsMeSeasonRoute(
    onBack: () -> Unit,
    onOpenCareer: () -> Unit,
    viewModel: StatsMeSeasonViewModel = hiltViewModel()
) {
    // Lifecycle-aware collection stops updating while the screen is below STARTED, so snackbar
    // handling and recomposition pause in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered so the host, and any snackbar it is showing, survives recomposition; it is passed
    // down to the screen's Scaffold.
    val snackbarHostState = remember { SnackbarHostState() }
    // Resolved here during composition because the LaunchedEffect body below runs outside
    // composition and cannot call stringResource.
    val savedText = stringResource(R.string.stats_sheet_saved)
    val saveFailedText = stringResource(R.string.stats_sheet_save_failed)

    // Keyed on the message, so the effect restarts whenever a different message arrives; a null
    // message ends it immediately.
    LaunchedEffect(state.snackbarMessage) {
        val message = state.snackbarMessage ?: return@LaunchedEffect
        // The view model reports the image-save result as the keys "saved" and "save_failed",
        // which map to localized text; any other string is shown as-is.
        val text = when (message) {
            "saved" -> savedText
            "save_failed" -> saveFailedText
            else -> message
        }
        // showSnackbar suspends until the snackbar is dismissed or times out, so the message is
        // consumed only after it has been shown.
        snackbarHostState.showSnackbar(text)
        viewModel.consumeSnackbar()
    }

    // Local function that reads the current state and context, and returns silently when no stats
    // are loaded. It is reachable only through the share sheet, which opens from a button that is
    // disabled without data.
    fun doShareSeason() {
        val stats = state.stats ?: return
        ShareIntents.shareText(
            context = context,
            title = context.getString(R.string.stats_me_share_season),
            text = seasonShareText(stats)
        )
    }

    // The route only adapts state and callbacks; all layout lives in StatsMeSeasonScreen, so the
    // screen can be previewed with plain values.
    StatsMeSeasonScreen(
        uiState = state,
        snackbarHostState = snackbarHostState,
        onRetry = viewModel::refresh,
        onKindChange = viewModel::setKind,
        onShareLink = { doShareSeason() },
        onSaved = viewModel::onSaved,
        onBack = onBack,
        onOpenCareer = onOpenCareer
    )
}

/**
 * Stateless except for UI-local state: sheet visibility, the save-in-progress flag and the
 * graphics layer that captures the poster.
 */
@Composable
fun StatsMeSeasonScreen(
    uiState: StatsMeSeasonUiState,
    snackbarHostState: SnackbarHostState,
    onRetry: () -> Unit,
    onKindChange: (String) -> Unit,
    onShareLink: () -> Unit,
    onSaved: (Boolean) -> Unit,
    onBack: () -> Unit,
    onOpenCareer: () -> Unit,
    modifier: Modifier = Modifier
) {
    var showShareSheet by remember { mutableStateOf(false) }
    // 保存进行中的重入保护；保存期间分享按钮禁用。
    val savingState = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // One layer per screen instance. The poster box records into it on every draw and the save
    // action reads from it, so the exported image matches what is currently on screen.
    val imageLayer = rememberGraphicsLayer()
    val stats = uiState.stats
    // Sharing is offered only when stats exist and are non-empty. A loaded but empty season still
    // shows the poster but cannot be shared or saved.
    val hasData = stats != null && !stats.empty

    Scaffold(
        modifier = modifier,
        topBar = {
            SgTopBar(
                title = stringResource(R.string.stats_me_season_title),
                onBack = onBack,
                actions = {
                    ShareActionButton(
                        enabled = hasData && !savingState.value,
                        onClick = { showShareSheet = true }
                    )
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = bgPage
    ) { padding ->
        when {
            // The spinner appears only on the first load; during a refresh with existing stats,
            // the else branch keeps showing the old content.
            uiState.loading && stats == null -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator(color = brand)
                }
            }
            // Reached when nothing is loading and there are no stats. It falls back to a generic
            // network error text when the state carries no message.
            stats == null -> {
                ErrorView(
                    message = uiState.errorMessage ?: stringResource(R.string.error_network),
                    onRetry = onRetry,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                )
            }
            else -> {
                // Scrolling is applied after the Scaffold padding and before the inner padding, so
                // the 16/8 dp margins scroll with the content.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    // 统计口径切换；不在导出图片内。
                    StatsKindSwitcher(
                        kind = uiState.kind,
                        onKindChange = onKindChange,
                        modifier = Modifier.padding(bottom = 12.dp)
                    )

                    // 仅该图片块刻入内容，供保存/分享导出战报图。
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .drawWithContent {
                                // record sends drawContent into the layer instead of the canvas,
                                // so drawLayer is what actually puts the poster on screen. Without
                                // it the box would stay blank even though the layer still held the
                                // image.
                                imageLayer.record { this@drawWithContent.drawContent() }
                                drawLayer(imageLayer)
                            }
                    ) {
                        // Only the poster sits inside the recorded box, so the kind switcher above
                        // and the career link below are left out of the exported image.
                        SeasonPoster(stats = stats)
                    }

                    // The clickable spans the full width, so the tap target covers the whole row
                    // and not just the text.
                    Text(
                        text = stringResource(R.string.stats_career_other_teams),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onOpenCareer)
                            .padding(top = 16.dp, bottom = 8.dp),
                        color = brandDark,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

    // The sheet is placed outside the Scaffold and shown above it while the flag is true;
    // dismissing resets the flag.
    if (showShareSheet) {
        ShareOptionsSheet(
            onDismiss = { showShareSheet = false },
            onShareLink = onShareLink,
            onSaveImage = {
                if (savingState.value) return@ShareOptionsSheet
                val current = uiState.stats
                if (current == null || current.empty) return@ShareOptionsSheet
                savingState.value = true
                scope.launch {
                    // Before launching, the handler returns early if a save is already running or
                    // the stats are missing or empty. It then sets the flag, which also disables
                    // the share button. The coroutine runs in the composition scope, so leaving
                    // the screen cancels an unfinished save. The result callback, layer, state and
                    // flag are all passed in.
                    saveSeasonImage(layer = imageLayer, context = context, state = uiState, saving = savingState, onSaved = onSaved)
                }
            }
        )
    }
}

/**
 * Draws the card content of the exported image. An empty season shows a placeholder average and a
 * notice. Otherwise it shows the average, four counting stats, OBP/OPS and an optional updated
 * date.
 */
@Composable
private fun SeasonPoster(
    stats: com.brasarex.app.feature.team.domain.model.MyTeamStats
) {
    // May be null; every count read from it below falls back to 0.
    val batting = stats.batting
    val empty = stats.empty

    SgCard(radius = 16.dp) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(brand)
        )
        Spacer(Modifier.height(18.dp))
        // A blank team name is replaced by a fixed fallback label in the kicker line.
        // seasonShareText uses the same fallback, so the text and the image agree.
        val teamLabel = stats.teamName.ifBlank { "本队" }
        Text(
            text = stringResource(R.string.stats_me_season_kicker, teamLabel),
            color = neutral400,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 1.4.sp
        )
        Spacer(Modifier.height(14.dp))
        // A blank team name is passed as null, so the identity row drops the team chip rather than
        // showing an empty one; the kicker above still shows the fallback label.
        MeShareIdentity(
            name = stats.name.ifBlank { "—" },
            avatarUrl = stats.avatarUrl,
            jersey = stats.jerseyNumber,
            teamName = stats.teamName.ifBlank { null },
            gamesLabel = if (empty) stringResource(R.string.stats_me_no_games)
            else stringResource(R.string.stats_me_games, stats.games)
        )

        // For an empty season the rates are never read. ".---" takes the place of the average at
        // the same size, so the card keeps its layout.
        if (empty) {
            Spacer(Modifier.height(24.dp))
            Text(
                text = ".---",
                color = brandDark,
                fontSize = 56.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-1).sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Text(
                text = "AVG",
                color = neutral400,
                fontSize = 12.sp,
                letterSpacing = 2.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp)
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.stats_me_empty),
                color = neutral500,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
        } else {
            val rates = stats.rates
            Spacer(Modifier.height(18.dp))
            // rates.avg is shown exactly as the model provides it; nothing here formats numbers.
            Text(
                text = rates.avg,
                color = brandDark,
                fontSize = 56.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-1).sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Text(
                text = "AVG",
                color = neutral400,
                fontSize = 12.sp,
                letterSpacing = 2.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp, bottom = 8.dp)
            )

            // Four counts fill one row of four equal cells, and with batting null all four read 0.
            // For example, the preview's h=11, rbi=4, hr=1 and r=5 render as 11, 4, 1 and 5.
            MeShareSpots(
                columns = 4,
                items = listOf(
                    (batting?.h ?: 0).toString() to stringResource(R.string.stats_stat_h),
                    (batting?.rbi ?: 0).toString() to stringResource(R.string.stats_stat_rbi),
                    (batting?.hr ?: 0).toString() to stringResource(R.string.stats_stat_hr),
                    (batting?.r ?: 0).toString() to stringResource(R.string.stats_stat_r)
                )
            )

            Spacer(Modifier.height(14.dp))
            Text(
                text = "OBP " + rates.obp + " · OPS " + rates.ops,
                color = neutral500,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            // formatUpdatedShort returns "" when the timestamp cannot be reduced to a day, and in
            // that case the line is omitted.
            val updatedShort = formatUpdatedShort(stats.updatedAt)
            if (updatedShort.isNotBlank()) {
                Text(
                    text = stringResource(R.string.stats_me_updated, updatedShort),
                    color = neutral400,
                    fontSize = 11.sp,
                    letterSpacing = 0.8.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp)
                )
            }
        }
    }
}

/**
 * Places an avatar beside a name column. compact shrinks the avatar from 52 to 44 dp and the name
 * from 22 to 18 sp, and adds 12 dp of bottom padding. meta adds a line only when it is non-blank.
 */
@Composable
internal fun MeShareIdentity(
    name: String,
    avatarUrl: String? = null,
    jersey: String? = null,
    teamName: String? = null,
    gamesLabel: String? = null,
    meta: String? = null,
    compact: Boolean = false
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(bottom = if (compact) 12.dp else 0.dp)
    ) {
        SgRemoteAvatar(
            name = name,
            avatarUrl = avatarUrl,
            size = if (compact) 44.dp else 52.dp,
            shape = sgAvatarRoundedRect
        )
        // weight with fill = false lets the column shrink, so long text cannot push the row wider
        // than its parent, without stretching short text.
        Column(modifier = Modifier.weight(1f, fill = false)) {
            Text(
                text = name,
                color = neutral900,
                fontSize = if (compact) 18.sp else 22.sp,
                fontWeight = FontWeight.Bold
            )
            MeIdentityMeta(
                jersey = jersey,
                teamName = teamName,
                gamesLabel = gamesLabel,
                modifier = Modifier.padding(top = 4.dp)
            )
            if (!meta.isNullOrBlank()) {
                Text(
                    text = meta,
                    color = neutral500,
                    fontSize = 13.sp,
                    modifier = Modifier.padding(top = 2.dp)
                )
            }
        }
    }
}

/**
 * Builds a chip row for jersey, team and games, always in that order.
 */
@Composable
internal fun MeIdentityMeta(
    jersey: String? = null,
    teamName: String? = null,
    gamesLabel: String? = null,
    modifier: Modifier = Modifier
) {
    // Blank values count as absent, and a jersey gets a "#" prefix, so "16" shows as "#16".
    val jerseyText = jersey?.takeIf { it.isNotBlank() }?.let { "#$it" }
    val teamText = teamName?.takeIf { it.isNotBlank() }
    val gamesText = gamesLabel?.takeIf { it.isNotBlank() }
    // When there is nothing to show, no Row is emitted at all, so the caller's top padding does
    // not leave an empty gap.
    if (jerseyText == null && teamText == null && gamesText == null) return

    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        jerseyText?.let { MeIdentityChip(R.drawable.ic_stats_jersey, it) }
        teamText?.let { MeIdentityChip(R.drawable.ic_tab_team, it) }
        gamesText?.let { MeIdentityChip(R.drawable.ic_nav_calendar, it) }
    }
}

/**
 * The icon is decorative (null description). The text is single-line with an ellipsis, so a long
 * team name cannot wrap the row.
 */
@Composable
private fun MeIdentityChip(iconRes: Int, text: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            tint = neutral400,
            modifier = Modifier.size(12.dp)
        )
        Text(
            text = text,
            color = neutral500,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Lays out value/label pairs in a grid of equal-width cells, with columns cells per row. columns
 * must be positive, because chunked throws for a non-positive size.
 */
@Composable
internal fun MeShareSpots(
    columns: Int,
    items: List<Pair<String, String>>
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // chunked splits items into rows; for example, 6 items with columns 4 give rows of 4 and
        // 2.
        items.chunked(columns).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                row.forEach { (value, label) ->
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(10.dp))
                            .background(neutral100)
                            .padding(horizontal = 4.dp, vertical = 10.dp)
                    ) {
                        Text(
                            text = value,
                            color = brandDark,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = label,
                            color = neutral500,
                            fontSize = 11.sp,
                            letterSpacing = 0.6.sp,
                            modifier = Modifier.padding(top = 4.dp)
                        )
                    }
                }
                // Pads a short last row with weighted spacers, so its cells keep the same width as
                // those in full rows. The row of 2 above gets two spacers, and a full row gets
                // none.
                repeat(columns - row.size) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Reduces a timestamp to a short month/day label via parseDayKey, returning "" on any failure.
 */
fun formatUpdatedShort(raw: String?): String {
    val key = parseDayKey(raw) ?: return ""
    // Expects a dash-separated day key and reads its second and third parts as month and day;
    // fewer than three parts give "".
    val parts = key.split("-")
    if (parts.size < 3) return ""
    // Parsing to Int drops leading zeros, so parts "05" and "09" produce "5/9"; a non-numeric part
    // returns "".
    val month = parts[1].toIntOrNull() ?: return ""
    val day = parts[2].toIntOrNull() ?: return ""
    return "$month/$day"
}

/**
 * Builds a one-line share text: team label, player name, average, four counts with unit suffixes,
 * then OBP and OPS, separated by " · ". It uses the poster's fallbacks: a fixed label for a blank
 * team, "—" for a blank name, and 0 for missing counts.
 */
fun seasonShareText(
    stats: com.brasarex.app.feature.team.domain.model.MyTeamStats
): String {
    val batting = stats.batting
    val teamLabel = stats.teamName.ifBlank { "本队" }
    return buildString {
        append(teamLabel)
        append(" · ")
        append(stats.name.ifBlank { "—" })
        append(" AVG ")
        append(stats.rates.avg)
        append(" · ")
        // Null batting yields 0 for each count, matching the poster's spots.
        append("${batting?.h ?: 0}安打 · ")
        append("${batting?.rbi ?: 0}打点 · ")
        append("${batting?.hr ?: 0}本垒打 · ")
        append("${batting?.r ?: 0}得分 · ")
        append("OBP ")
        append(stats.rates.obp)
        append(" · OPS ")
        append(stats.rates.ops)
    }
}

/**
 * Previews a non-empty season, so the full poster branch renders; all callbacks are no-ops.
 */
@Preview(name = "StatsMeSeasonScreen", showBackground = true)
@Composable
private fun StatsMeSeasonScreenPreview() {
    SgTheme {
        StatsMeSeasonScreen(
            uiState = StatsMeSeasonUiState(
                loading = false,
                stats = com.brasarex.app.feature.team.domain.model.MyTeamStats(
                    teamId = 1L,
                    empty = false,
                    name = "示例球员",
                    teamName = "示例队",
                    jerseyNumber = "16",
                    avatarUrl = null,
                    games = 9,
                    batting = com.brasarex.app.feature.team.domain.model.MyBattingTotals(
                        g = 9,
                        ab = 31,
                        h = 11,
                        r = 5,
                        rbi = 4,
                        hr = 1,
                        bb = 3,
                        so = 3,
                        sb = 0,
                        sf = 0,
                        sac = 0
                    ),
                    rates = com.brasarex.app.feature.team.domain.model.MyBattingRates(
                        avg = ".355",
                        obp = ".412",
                        slg = ".548",
                        ops = ".960"
                    ),
                    updatedAt = "2026-05-20T12:00:00Z"
                )
            ),
            snackbarHostState = SnackbarHostState(),
            onRetry = {},
            onKindChange = {},
            onShareLink = {},
            onSaved = {},
            onBack = {},
            onOpenCareer = {}
        )
    }
}
