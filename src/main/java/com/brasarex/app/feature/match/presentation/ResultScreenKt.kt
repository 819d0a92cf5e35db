/*
 * Renders the match result page and owns its short-lived UI state: retry count, delete-dialog and
 * share-sheet visibility, a held poster bitmap, a pending snackbar message, a share-busy flag and
 * the selected abbreviation kind. The Scaffold draws the page from uiState and hands state holders
 * to its top bar and body. Those can set the flags that decide whether the share sheet and delete
 * dialog, composed after the Scaffold, appear. Share actions get pre-resolved strings, the
 * coroutine scope and the state holders, so they can call onLoadPoster asynchronously and report
 * back through shareNotice, which the snackbar effect consumes.
 */
package com.brasarex.app.feature.match.presentation

import android.graphics.Bitmap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgOutlineButton
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.theme.brand
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.theme.bgPage

/**
 * Every callback except onRetry and onBack has a default: the plain ones do nothing, and
 * onLoadPoster returns a null bitmap with an empty list. This lets the screen be shown without
 * delete, poster or scorecard support.
 */
@Composable
fun ResultScreen(
    uiState: ResultUiState,
    onRetry: () -> Unit,
    onBack: () -> Unit,
    onDeleteMatch: () -> Unit = {},
    onLoadPoster: suspend () -> ResultPosterExtras = { ResultPosterExtras(null, emptyList()) },
    onOpenScorecard: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Each holder is remembered so it survives recomposition. The holder objects are passed down,
    // not their values, so child lambdas can write state that this function reads.
    val retryCount = remember { mutableIntStateOf(0) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showShareSheet = remember { mutableStateOf(false) }
    val fullPoster = remember { mutableStateOf<Bitmap?>(null) }
    val shareNotice = remember { mutableStateOf<String?>(null) }
    val shareBusy = remember { mutableStateOf(false) }
    val activeAbbrKind = remember { mutableStateOf<ResultAbbrKind?>(null) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Text is resolved here because stringResource is composable and cannot be called from click
    // handlers or coroutines.
    val statsSheetSaved = stringResource(R.string.stats_sheet_saved)
    val statsSheetSaveFailed = stringResource(R.string.stats_sheet_save_failed)
    val wechatMissing = stringResource(R.string.result_share_wechat_missing)
    val qqMissing = stringResource(R.string.result_share_qq_missing)
    val shareOpenFailed = stringResource(R.string.result_share_open_failed)
    val shareSaving = stringResource(R.string.result_share_saving)
    val sharePreparing = stringResource(R.string.result_share_preparing)

    // Runs on first composition and again whenever retryCount changes, for example from 0 to 1,
    // clearing any selected abbreviation kind.
    LaunchedEffect(retryCount.intValue) { activeAbbrKind.value = null }

    // Keyed on the message itself. showSnackbar suspends until the snackbar goes away, and then
    // the notice is cleared. That restarts the effect, which returns at once on null. A different
    // message set earlier cancels the running effect and shows the new one. Setting the same
    // string again while it is still pending does not restart it.
    LaunchedEffect(shareNotice.value) {
        val message = shareNotice.value ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(message)
        shareNotice.value = null
    }

    val matchId = uiState.result?.match?.matchId
    // Drops the held poster whenever the match id or either logo changes, so a bitmap built from
    // older data is not reused.
    LaunchedEffect(matchId, uiState.homeLogo, uiState.awayLogo) { fullPoster.value = null }

    Scaffold(
        modifier = modifier,
        topBar = { ResultTopBar(onBack, uiState, showDeleteDialog) },
        snackbarHost = { ResultSnackbar(snackbarHostState) },
        containerColor = bgPage,
    ) { paddingValues ->
        ResultContent(
            uiState,
            onRetry,
            retryCount,
            onOpenScorecard,
            activeAbbrKind,
            onBack,
            showShareSheet,
            paddingValues,
        )
    }

    // The sheet exists only while showShareSheet is true. Its handlers are remembered and rebuilt
    // only when one of their listed keys changes.
    if (showShareSheet.value) {
        // Has no keys because it captures only a remembered holder, which stays the same object
        // across recompositions.
        val onDismiss = remember { { dismissShareSheet(showShareSheet) } }
        // shareBusy, shareNotice, showShareSheet and fullPoster are not keys, since remember
        // returns the same holder objects every time. Listing the values the lambda captures keeps
        // it from using a stale uiState or context.
        val onSave = remember(
            uiState,
            context,
            wechatMissing,
            qqMissing,
            scope,
            statsSheetSaved,
            statsSheetSaveFailed,
            shareOpenFailed,
            shareSaving,
            sharePreparing,
            onLoadPoster,
        ) {
            {
                savePoster(
                    uiState,
                    context,
                    wechatMissing,
                    qqMissing,
                    scope,
                    shareOpenFailed,
                    shareSaving,
                    sharePreparing,
                    shareBusy,
                    shareNotice,
                    showShareSheet,
                    fullPoster,
                    statsSheetSaved,
                    statsSheetSaveFailed,
                    onLoadPoster,
                )
            }
        }
        val onShareWeChat = remember(
            uiState,
            context,
            wechatMissing,
            qqMissing,
            scope,
            statsSheetSaved,
            statsSheetSaveFailed,
            shareOpenFailed,
            shareSaving,
            sharePreparing,
            onLoadPoster,
        ) {
            {
                sharePosterToWechat(
                    uiState,
                    context,
                    wechatMissing,
                    qqMissing,
                    scope,
                    shareOpenFailed,
                    shareSaving,
                    sharePreparing,
                    shareBusy,
                    shareNotice,
                    showShareSheet,
                    fullPoster,
                    statsSheetSaved,
                    statsSheetSaveFailed,
                    onLoadPoster,
                )
            }
        }
        val onShareQq = remember(
            uiState,
            context,
            wechatMissing,
            qqMissing,
            scope,
            statsSheetSaved,
            statsSheetSaveFailed,
            shareOpenFailed,
            shareSaving,
            sharePreparing,
            onLoadPoster,
        ) {
            {
                sharePosterToQq(
                    uiState,
                    context,
                    wechatMissing,
                    qqMissing,
                    scope,
                    shareOpenFailed,
                    shareSaving,
                    sharePreparing,
                    shareBusy,
                    shareNotice,
                    showShareSheet,
                    fullPoster,
                    statsSheetSaved,
                    statsSheetSaveFailed,
                    onLoadPoster,
                )
            }
        }
        ResultShareSheet(
            onDismiss = onDismiss,
            onWechat = onShareWeChat,
            onQq = onShareQq,
            onSave = onSave,
        )
    }

    // Only the confirm button is given onDeleteMatch. All three dialog actions receive the
    // showDeleteDialog holder.
    if (showDeleteDialog.value) {
        SgAlertDialog(
            onDismissRequest = remember(uiState) {
                { dismissDeleteDialog(uiState, showDeleteDialog) }
            },
            confirmButton = {
                TextButton(onClick = { showDeleteDialog.value = false; onDeleteMatch() }, enabled = !uiState.deleting) {
                    Text(stringResource(R.string.action_confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { dismissDeleteDialog(uiState, showDeleteDialog) }) { Text(stringResource(R.string.action_cancel)) }
            },
            title = { Text(stringResource(R.string.result_delete_confirm_title)) },
            text = { Text(stringResource(R.string.result_delete_confirm_message)) },
        )
    }
}

/**
 * The page under the top bar: a spinner while the first load runs, the error with a retry when
 * nothing loaded, else the hero card, the three tabs (batting, plays, pitching) over a pager, and
 * the back and share actions; the abbreviation help floats above it all.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ResultContent(
    uiState: ResultUiState,
    onRetry: () -> Unit,
    retryCount: MutableIntState,
    onOpenScorecard: () -> Unit,
    activeAbbrKind: MutableState<ResultAbbrKind?>,
    onBack: () -> Unit,
    showShareSheet: MutableState<Boolean>,
    padding: PaddingValues,
) {
    val result = uiState.result
    if (result == null) {
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            if (uiState.loading) {
                CircularProgressIndicator(color = brand)
            } else {
                ErrorView(message = uiState.errorMessage ?: stringResource(R.string.error_network), onRetry = {
                    retryCount.intValue++
                    onRetry()
                })
            }
        }
        return
    }
    val match = result.match
    val home = match.homeName ?: "主队"
    val away = match.awayName ?: "客队"
    val byBattingOrder = DeliverFullMatchPlayerTieBreaker(DeliverFullBattingOrderComparator())
    val homeBatters = remember(result) { result.playerStats.filter { it.sideCode == "HOME" }.sortedWith(byBattingOrder) }
    val awayBatters = remember(result) { result.playerStats.filter { it.sideCode == "AWAY" }.sortedWith(byBattingOrder) }
    val homePitchers = remember(result) { result.pitcherStats.filter { it.sideCode == "HOME" } }
    val awayPitchers = remember(result) { result.pitcherStats.filter { it.sideCode == "AWAY" } }
    val hasIbb = result.playerStats.any { it.ibb > 0 } || result.pitcherStats.any { it.ibb > 0 }
    var boxSize by remember { mutableStateOf(IntSize.Zero) }
    var selectedTab by remember { mutableIntStateOf(0) }
    Box(Modifier.fillMaxSize().padding(padding).onSizeChanged { boxSize = it }) {
        Column(Modifier.fillMaxSize().padding(horizontal = 12.dp, vertical = 8.dp)) {
            SgCard(padding = 8.dp) {
                HeroContent(
                    home, away, match, result,
                    teamHits(result.playerStats, "HOME"), teamHits(result.playerStats, "AWAY"),
                    teamErrorsFromReachOnError(uiState.events, "HOME"), teamErrorsFromReachOnError(uiState.events, "AWAY"),
                    uiState,
                )
            }
            Spacer(Modifier.height(8.dp))
            val pagerState = rememberSyncedPagerState(selectedTab, 3, { selectedTab = it })
            SgSegmentedTabs(
                labels = listOf(
                    stringResource(R.string.result_tab_stats),
                    stringResource(R.string.result_tab_plays),
                    stringResource(R.string.result_tab_pitching),
                ),
                selectedIndex = syncedTabIndex(pagerState),
                onSelect = { selectedTab = it },
            )
            Spacer(Modifier.height(8.dp))
            HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
                PagerPage(
                    home, homeBatters, uiState, hasIbb, away, awayBatters, onOpenScorecard,
                    homePitchers, result, awayPitchers, activeAbbrKind, page,
                )
            }
            Spacer(Modifier.height(8.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                SgOutlineButton(stringResource(R.string.result_back_matches), onBack, Modifier.weight(1f))
                SgPrimaryButton(stringResource(R.string.stats_action_share_match), { showShareSheet.value = true }, Modifier.weight(1f))
            }
        }
        activeAbbrKind.value?.let { kind ->
            ResultAbbrDraggableFloat(kind = kind, containerSize = boxSize, onDismiss = { activeAbbrKind.value = null }, showIbb = hasIbb)
        }
    }
}
