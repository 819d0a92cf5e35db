/*
 * Shows a team's batting leaderboard and lets the user share it as a link or save it as an image.
 * StatsBoardRoute collects the view model's state, turns snackbar codes into text, and wires the
 * share and save callbacks. StatsBoardScreen picks between a spinner, an error view and the board.
 * It keeps the chosen sort, the share-sheet flag and a capture flag as local state. The board is
 * drawn through a graphics layer, which saveStatsBoardImage later reads. BoardContent sorts the
 * rows, puts the leader in a decorated LeadCard and lists everyone else in RankList.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.BgCard
import com.brasarex.app.core.ui.theme.BgPage
import com.brasarex.app.core.ui.theme.Brand
import com.brasarex.app.core.ui.theme.BrandDark
import com.brasarex.app.core.ui.theme.BrandDeep
import com.brasarex.app.core.ui.theme.LocalSgColors
import com.brasarex.app.core.ui.theme.Neutral200
import com.brasarex.app.core.ui.theme.Neutral400
import com.brasarex.app.core.ui.theme.Neutral500
import com.brasarex.app.core.ui.theme.Neutral900
import com.brasarex.app.core.ui.theme.SgColors
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.feature.match.domain.model.MatchKinds
import com.brasarex.app.feature.match.presentation.ruleLabelZh
import com.brasarex.app.feature.share.presentation.ShareActionButton
import com.brasarex.app.feature.share.presentation.ShareIntents
import com.brasarex.app.feature.share.presentation.ShareOptionsSheet
import com.brasarex.app.feature.team.domain.model.BattingBoard
import com.brasarex.app.feature.team.domain.model.BattingBoardRow
import kotlinx.coroutines.launch
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

private const val NEED_TEAM = "请先加入或创建球队"

@Composable
fun StatsBoardRoute(
    onBack: () -> Unit,
    viewModel: StatsBoardViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // screen stops taking updates when it goes to the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    // These strings are resolved during composition because stringResource is composable and
    // cannot be called inside the LaunchedEffect coroutine below.
    val shareCreated = stringResource(R.string.share_created)
    val saved = stringResource(R.string.stats_sheet_saved)
    val saveFailed = stringResource(R.string.stats_sheet_save_failed)

    // The effect is keyed on the message, so it restarts whenever the view model posts a new one.
    // showSnackbar suspends until the snackbar is dismissed, so consumeSnackbar clears the message
    // only after it has been shown.
    LaunchedEffect(uiState.snackbarMessage) {
        val code = uiState.snackbarMessage ?: return@LaunchedEffect
        // Only three known codes map to localized text; any other value, such as an error message,
        // is shown exactly as given.
        val text = when (code) {
            "share_ok" -> shareCreated
            "saved" -> saved
            "save_failed" -> saveFailed
            else -> code
        }
        snackbarHostState.showSnackbar(text)
        viewModel.consumeSnackbar()
    }

    StatsBoardScreen(
        uiState = uiState,
        snackbarHostState = snackbarHostState,
        onRetry = viewModel::refresh,
        onKindChange = viewModel::setKind,
        onShareLink = {
            val isTraining = MatchKinds.isTraining(uiState.kind)
            viewModel.share { url ->
                ShareIntents.shareText(
                    context,
                    context.getString(R.string.stats_board),
                    context.getString(if (isTraining) R.string.share_text_board_training else R.string.share_text_board, url),
                )
            }
        },
        onSaved = viewModel::onSaved,
        onBack = onBack,
    )
}

@Composable
fun StatsBoardScreen(
    uiState: StatsBoardUiState,
    snackbarHostState: SnackbarHostState,
    onRetry: () -> Unit,
    onKindChange: (String) -> Unit,
    onShareLink: () -> Unit,
    onSaved: (Boolean) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The sort is plain remember state that starts at AVG; switching sort reorders the rows on the
    // client and does not reload data.
    var sort by remember { mutableStateOf(BoardSort.AVG) }
    var showShareSheet by remember { mutableStateOf(false) }
    // The capture flag blocks a second image save while one is running, and also disables the
    // share button.
    val captureInFlight = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The same layer is recorded on every draw of the board box and handed to saveAndNotify,
    // so the saved image matches what is currently on screen.
    val graphicsLayer = rememberGraphicsLayer()

    Scaffold(
        modifier = modifier,
        topBar = {
            SgTopBar(stringResource(R.string.stats_board_title), onBack) {
                // Sharing is enabled only once a board exists and neither a link share nor an
                // image capture is in progress.
                ShareActionButton(
                    enabled = uiState.board != null && !uiState.sharing && !captureInFlight.value,
                    onClick = { showShareSheet = true },
                )
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = BgPage,
    ) { innerPadding ->
        when {
            // The spinner shows only on the first load; a refresh that already has a board keeps
            // the board visible.
            uiState.loading && uiState.board == null -> {
                Column(
                    modifier = Modifier.fillMaxSize().padding(innerPadding),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(color = Brand)
                }
            }
            // With no board and no load running, the error view falls back to a generic network
            // message when the state carries no error text.
            uiState.board == null -> {
                ErrorView(
                    message = uiState.errorMessage ?: stringResource(R.string.error_network),
                    modifier = Modifier.fillMaxSize().padding(innerPadding),
                    onRetry = onRetry,
                )
            }
            else -> {
                // The two branches above cover a null board, so the board is present here.
                val board = uiState.board!!
                // Sorting runs again on every recomposition, so a new sort tab or new data
                // reorders the rows immediately.
                val sorted = sortedBoard(board.items, sort)
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                ) {
                    StatsKindSwitcher(
                        kind = uiState.kind,
                        onKindChange = onKindChange,
                        modifier = Modifier.padding(bottom = 12.dp),
                    )
                    // The board is recorded into the graphics layer so it can be saved as an image.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .drawWithContent {
                                // The content is first recorded into the layer and then the layer
                                // is drawn. Without drawLayer the board would not appear on
                                // screen, and without record the saved image would be empty.
                                graphicsLayer.record { this@drawWithContent.drawContent() }
                                drawLayer(graphicsLayer)
                            }
                            .background(BgPage)
                            .padding(bottom = 8.dp),
                    ) {
                        // A blank team name is replaced with a default label, matching the name
                        // passed to the image save below.
                        val teamName = board.teamName.ifBlank { "本队" }
                        // A null or blank rule code gives a cumulative label instead of a rule
                        // name.
                        val ruleText = uiState.ruleCode?.takeIf { it.isNotBlank() }
                            ?.let { ruleLabelZh(it) } ?: "累计"
                        BoardContent(
                            teamName = teamName,
                            ruleText = ruleText,
                            sort = sort,
                            onSort = { sort = it },
                            sorted = sorted,
                        )
                    }
                }
            }
        }
    }

    // The sheet sits outside the Scaffold, so it overlays the whole screen, top bar included.
    if (showShareSheet) {
        ShareOptionsSheet(
            onDismiss = { showShareSheet = false },
            onShareLink = onShareLink,
            onSaveImage = {
                if (captureInFlight.value || uiState.board == null) return@ShareOptionsSheet
                captureInFlight.value = true
                scope.launch {
                    // The save suspends inside the composition's scope. saveAndNotify resets the
                    // flag after it returns and reports success or failure through onSaved.
                    saveAndNotify(onSaved, graphicsLayer, context, uiState, captureInFlight)
                }
            },
        )
    }
}

@Composable
private fun BoardContent(
    teamName: String,
    ruleText: String,
    sort: BoardSort,
    onSort: (BoardSort) -> Unit,
    sorted: List<BattingBoardRow>,
) {
    // The column holds a kicker line with the team and rule, a heading, the sort tabs, and then
    // either an empty message or the ranked rows.
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.stats_board_kicker, teamName, ruleText),
            color = Neutral400,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 1.4.sp,
            modifier = Modifier.padding(horizontal = 4.dp),
        )
        Text(
            text = stringResource(R.string.stats_board_heading),
            color = Neutral900,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 4.dp, top = 4.dp, bottom = 12.dp),
        )
        BoardSortTabs(active = sort, onChange = onSort)
        Spacer(modifier = Modifier.height(12.dp))
        // An empty row list shows a placeholder card, so LeadCard never receives a missing first
        // row.
        if (sorted.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(BgCard)
                    .padding(horizontal = 16.dp, vertical = 20.dp),
            ) {
                Text(
                    text = stringResource(R.string.stats_board_empty),
                    color = Neutral500,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        } else {
            // The first sorted row becomes the lead card. RankList receives the remaining rows, so
            // each player appears only once.
            LeadCard(row = sorted.first(), sort = sort)
            if (sorted.size > 1) {
                Spacer(modifier = Modifier.height(12.dp))
                RankList(rows = sorted.drop(1), sort = sort)
            }
        }
    }
}

@Composable
private fun BoardSortTabs(
    active: BoardSort,
    onChange: (BoardSort) -> Unit,
) {
    Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp)) {
        HorizontalDivider(
            modifier = Modifier.align(Alignment.BottomCenter),
            color = Neutral200,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Tabs follow the enum's declaration order, which is also the order the user sees.
            BoardSort.entries.forEach { tab ->
                val on = active == tab
                Column(
                    modifier = Modifier
                        .width(IntrinsicSize.Max)
                        .clickable { onChange(tab) }
                        .height(36.dp),
                    verticalArrangement = Arrangement.Bottom,
                ) {
                    Text(
                        text = when (tab) {
                            BoardSort.AVG -> "AVG"
                            BoardSort.H -> stringResource(R.string.stats_board_sort_h)
                            BoardSort.RBI -> stringResource(R.string.stats_board_sort_rbi)
                            BoardSort.HR -> stringResource(R.string.stats_board_sort_hr)
                        },
                        color = if (on) BrandDark else Neutral400,
                        fontSize = 13.sp,
                        fontWeight = if (on) FontWeight.SemiBold else FontWeight.Medium,
                        letterSpacing = 0.5.sp,
                        modifier = Modifier.padding(bottom = 8.dp),
                    )
                    // Inactive tabs keep a transparent underline of the same height, so switching
                    // tabs does not move the labels.
                    Box(
                        modifier = Modifier
                            .height(1.5.dp)
                            .fillMaxWidth()
                            .background(if (on) Brand else Color.Transparent),
                    )
                }
            }
        }
    }
}

@Composable
private fun LeadCard(
    row: BattingBoardRow,
    sort: BoardSort,
) {
    // Night mode is detected by comparing the current palette to SgColors.Night. In night mode the
    // decorative images are turned grayscale and made more transparent.
    val isNight = LocalSgColors.current == SgColors.Night
    val logoFilter = if (isNight) statsNightLogoGrayscaleFilter else null
    val trajectoryColor = Neutral400.copy(alpha = 0.55f)
    val sortIconRes = when (sort) {
        BoardSort.AVG -> R.drawable.stats_board_sort_avg
        BoardSort.H -> R.drawable.stats_board_sort_hits
        BoardSort.RBI -> R.drawable.stats_board_sort_rbi
        BoardSort.HR -> R.drawable.stats_board_sort_hr
    }

    val cardShape = RoundedCornerShape(16.dp)
    // Applying shadow before clip keeps the shadow outside the rounded shape, while clip trims the
    // background and the children to it.
    val cardModifier = Modifier
        .fillMaxWidth()
        .heightIn(min = 168.dp)
        .shadow(
            elevation = 6.dp,
            shape = cardShape,
            ambientColor = BrandDeep.copy(alpha = 0.06f),
            spotColor = BrandDeep.copy(alpha = 0.1f),
        )
        .clip(cardShape)
        .background(BgCard)
    Box(
        modifier = cardModifier,
    ) {
        // matchParentSize lets the decoration fill the card without changing the card's own size.
        // The draw order puts the dashed arcs underneath, then the dot grid, then the left accent
        // bar on top.
        Box(
            modifier = Modifier
                .matchParentSize()
                .drawBehind {
                    drawLeadTrajectories(color = trajectoryColor)
                    drawLeadDotGrid(color = Brand.copy(alpha = 0.1f))
                    // Accent bar along the left edge of the card.
                    val barWidth = 3.dp.toPx()
                    drawRect(color = Brand, size = Size(barWidth, size.height))
                },
        )
        Image(
            painter = painterResource(R.drawable.stats_lead_baseball),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            colorFilter = logoFilter,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 14.dp)
                .size(40.dp)
                .alpha(if (isNight) 0.35f else 0.55f),
        )
        // The large sort icon sits at the right middle behind the text, and the text column's 120
        // dp end padding keeps the figures clear of it.
        Image(
            painter = painterResource(sortIconRes),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            colorFilter = logoFilter,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(top = 8.dp, end = 4.dp)
                .size(132.dp)
                .alpha(if (isNight) 0.18f else 0.3f),
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 18.dp, top = 16.dp, end = 120.dp, bottom = 14.dp),
        ) {
            Text(
                text = stringResource(R.string.stats_board_rank_one),
                color = Neutral400,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 2.sp,
            )
            // The big figure is the leader's value for the active sort, the same value a rank row
            // would show.
            Text(
                text = boardValue(row, sort),
                color = BrandDark,
                fontSize = 48.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.5).sp,
                modifier = Modifier.padding(top = 4.dp, bottom = 6.dp),
            )
            PlayerNameLine(
                name = row.name ?: "—",
                jerseyNumber = row.jerseyNumber,
                nameSize = 16.sp,
                jerseySize = 13.sp,
            )
            // The meta line switches to RBI or HR counts for those sorts; the AVG and H sorts both
            // show hits.
            Text(
                text = boardMeta(row, sort),
                color = Neutral500,
                fontSize = 12.sp,
                letterSpacing = 0.5.sp,
                modifier = Modifier.padding(top = 6.dp),
            )
        }
    }
}

@Composable
private fun RankList(
    rows: List<BattingBoardRow>,
    sort: BoardSort,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(BgCard)
            .padding(horizontal = 16.dp, vertical = 4.dp),
    ) {
        // With four rows, ranks 2 to 5 are drawn. A plain divider goes before rank 3, and a spaced
        // divider before rank 4 separates the top three from the rest. Rank 5 gets a plain
        // divider.
        rows.forEachIndexed { i, row ->
            // The leader is shown in the lead card, so this list starts at rank 2.
            val rank = i + 2
            if (rank == 4) {
                Spacer(modifier = Modifier.height(8.dp))
                HorizontalDivider(color = Neutral200)
                Spacer(modifier = Modifier.height(4.dp))
            } else if (i > 0) {
                HorizontalDivider(color = Neutral200)
            }
            RankRow(
                rank = rank,
                row = row,
                sort = sort,
                top3 = rank <= 3,
            )
        }
    }
}

@Composable
private fun RankRow(
    rank: Int,
    row: BattingBoardRow,
    sort: BoardSort,
    top3: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = if (top3) 12.dp else 11.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = rank.toString(),
            color = Neutral400,
            fontSize = if (top3) 13.sp else 14.sp,
            modifier = Modifier.width(18.dp),
        )
        Box(modifier = Modifier.weight(1f)) {
            PlayerNameLine(
                name = row.name ?: "—",
                jerseyNumber = row.jerseyNumber,
                nameSize = if (top3) 15.sp else 14.sp,
                jerseySize = 12.sp,
            )
        }
        Text(
            text = boardValue(row, sort),
            color = Neutral900,
            fontSize = if (top3) 20.sp else 14.sp,
            fontWeight = if (top3) FontWeight.Bold else FontWeight.SemiBold,
        )
    }
}

@Composable
private fun PlayerNameLine(
    name: String,
    jerseyNumber: String?,
    nameSize: TextUnit,
    jerseySize: TextUnit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = name,
            color = Neutral900,
            fontSize = nameSize,
            fontWeight = FontWeight.Bold,
        )
        // The jersey suffix appears only when the number is non-null and not blank, so a missing
        // number leaves just the name.
        if (!jerseyNumber.isNullOrBlank()) {
            Text(
                text = " #$jerseyNumber",
                color = Neutral400,
                fontSize = jerseySize,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(start = 4.dp),
            )
        }
    }
}

@Composable
private fun boardMeta(row: BattingBoardRow, sort: BoardSort): String = when (sort) {
    BoardSort.RBI -> stringResource(R.string.stats_board_meta_rbi, row.g, row.rbi)
    BoardSort.HR -> stringResource(R.string.stats_board_meta_hr, row.g, row.hr)
    else -> stringResource(R.string.stats_board_meta_hits, row.g, row.h)
}

/**
 * sortedWith and sortedByDescending are stable, so tied rows keep the order they arrived in. In
 * AVG, a player with 3 hits in 10 at-bats (.300) ranks above one with 2 in 4 (.500), because the
 * second has fewer than 10 at-bats. A row with zero at-bats scores 0.0 rather than the NaN that
 * 0/0.0 would give.
 */
private fun sortedBoard(items: List<BattingBoardRow>, sort: BoardSort): List<BattingBoardRow> =
    when (sort) {
        // Players with at least 10 at-bats rank first, then by average, then by hits.
        BoardSort.AVG -> items.sortedWith(
            compareByDescending<BattingBoardRow> { if (it.ab >= 10) 1 else 0 }
                .thenByDescending { if (it.ab > 0) it.h.toDouble() / it.ab else 0.0 }
                .thenByDescending { it.h },
        )
        BoardSort.H -> items.sortedByDescending { it.h }
        BoardSort.RBI -> items.sortedByDescending { it.rbi }
        BoardSort.HR -> items.sortedByDescending { it.hr }
    }

/**
 * AVG shows the row's preformatted avg string; the other sorts format their integer counts. The
 * AVG ordering above uses h/ab computed on the spot, not this string.
 */
private fun boardValue(row: BattingBoardRow, sort: BoardSort): String = when (sort) {
    BoardSort.AVG -> row.avg
    BoardSort.H -> row.h.toString()
    BoardSort.RBI -> row.rbi.toString()
    BoardSort.HR -> row.hr.toString()
}

/**
 * Three dashed cubic curves are placed by fractions of the card size, so they scale with the card.
 * Each rises from lower left to upper right and ends in an arrowhead.
 */
private fun DrawScope.drawLeadTrajectories(color: Color) {
    val w = size.width
    val h = size.height
    // The dash pattern alternates 5 dp on and 5 dp off, starting with a dash at each curve's
    // origin.
    val stroke = Stroke(
        width = 1.5.dp.toPx(),
        cap = StrokeCap.Round,
        join = StrokeJoin.Round,
        pathEffect = PathEffect.dashPathEffect(
            intervals = floatArrayOf(5.dp.toPx(), 5.dp.toPx()),
            phase = 0f,
        ),
    )
    listOf(
        listOf(
            Offset(0.34f * w, 0.72f * h),
            Offset(0.48f * w, 0.42f * h),
            Offset(0.68f * w, 0.22f * h),
            Offset(0.86f * w, 0.12f * h),
        ),
        listOf(
            Offset(0.32f * w, 0.78f * h),
            Offset(0.50f * w, 0.50f * h),
            Offset(0.70f * w, 0.30f * h),
            Offset(0.88f * w, 0.18f * h),
        ),
        listOf(
            Offset(0.30f * w, 0.84f * h),
            Offset(0.52f * w, 0.58f * h),
            Offset(0.72f * w, 0.38f * h),
            Offset(0.90f * w, 0.26f * h),
        ),
    ).forEach { (p0, p1, p2, p3) ->
        val path = Path().apply {
            moveTo(p0.x, p0.y)
            cubicTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y)
        }
        drawPath(path, color = color, style = stroke)
        // The arrow points from the last control point to the end point, which is the direction of
        // a cubic Bézier's tangent at its end.
        drawArrowHead(p3, p2, color)
    }
}

private fun DrawScope.drawArrowHead(
    tip: Offset,
    from: Offset,
    color: Color,
) {
    // theta is the direction of travel into the tip. Each wing point steps back 5.5 dp from the
    // tip at theta rotated by ±0.58 rad.
    val theta = atan2(tip.y - from.y, tip.x - from.x)
    val head = 5.5.dp.toPx()
    val spread = 0.58f
    val a = theta - spread
    val b = theta + spread
    // For an arrow pointing right (theta = 0), p1 lands about 0.84 × head behind the tip and 0.55
    // × head below it, and p2 mirrors it above, so the filled triangle points along the curve.
    val p1 = Offset(tip.x - cos(a) * head, tip.y - sin(a) * head)
    val p2 = Offset(tip.x - cos(b) * head, tip.y - sin(b) * head)
    val path = Path().apply {
        moveTo(tip.x, tip.y)
        lineTo(p1.x, p1.y)
        lineTo(p2.x, p2.y)
        close()
    }
    drawPath(path, color = color, style = Fill)
}

/**
 * The dots fill a box from 62% to 96% of the width and 8% to 42% of the height, in 7 dp steps with
 * both ends inclusive. On a 320 × 168 dp card, x runs from 198.4 to 307.2 dp, giving 16 columns,
 * and y runs from 13.44 to 70.56 dp, giving 9 rows.
 */
private fun DrawScope.drawLeadDotGrid(color: Color) {
    val gap = 7.dp.toPx()
    val dot = 1.1.dp.toPx()
    val startX = size.width * 0.62f
    val startY = size.height * 0.08f
    val endX = size.width * 0.96f
    val endY = size.height * 0.42f
    var y = startY
    while (y <= endY) {
        var x = startX
        while (x <= endX) {
            drawCircle(color = color, radius = dot, center = Offset(x, y))
            x += gap
        }
        y += gap
    }
}

/**
 * The preview shows the loaded state with three sample rows, the official kind and a rule
 * code, so the lead card, both top-three rank rows and the kicker can be checked without a view
 * model.
 */
@Preview(locale = "en")
@Composable
private fun StatsBoardScreenPreview() {
    SgTheme {
        StatsBoardScreen(
            uiState = StatsBoardUiState(
                loading = false,
                board = BattingBoard(
                    teamId = 20,
                    teamName = "棍网王朝",
                    items = listOf(
                        BattingBoardRow(1L, "大谷翔平", "17", 10, 20, 7, 4, 1, 1),
                        BattingBoardRow(2L, "山本由伸", "18", 10, 20, 7, 4, 0, 0),
                        BattingBoardRow(3L, "佐佐木朗希", "11", 10, 20, 9, 2, 0, 0),
                    ),
                ),
                kind = MatchKinds.OFFICIAL,
                ruleCode = "seven_3",
            ),
            snackbarHostState = SnackbarHostState(),
            onRetry = {},
            onKindChange = {},
            onShareLink = {},
            onSaved = {},
            onBack = {},
            modifier = Modifier.fillMaxSize(),
        )
    }
}
