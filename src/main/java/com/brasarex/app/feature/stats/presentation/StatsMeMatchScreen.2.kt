/*
 * Shows one match's stats for the current user in a scaffold with a share action in the top bar, a
 * pull-to-refresh body and two bottom sheets opened by local flags. The public screen keeps only
 * UI state (which sheet is open, whether a capture is running) plus a remembered graphics layer.
 * It passes that layer down to the content, where the match card box records its drawing into it.
 * Saving an image later reads the same layer back into a bitmap, so the card must already have
 * been drawn. Loading, refreshing and switching matches are all handed to the caller's callbacks.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.bgPage
import com.brasarex.app.feature.share.presentation.ShareActionButton
import com.brasarex.app.feature.share.presentation.ShareOptionsSheet
import kotlinx.coroutines.launch

/**
 * Детальная карточка одного матча для текущего пользователя. Поддерживает share карточки через
 * [ShareOptionsSheet] с двумя действиями: ссылка и сохранение изображения (GraphicsLayer).
 */
@Composable
fun StatsMeMatchScreen(
    uiState: StatsMeMatchUiState,
    snackbarHostState: SnackbarHostState,
    onRetry: () -> Unit,
    onSelectMatch: (Long) -> Unit,
    onShareLink: () -> Unit,
    onSaved: (Boolean) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The sheet flags live in remember rather than in uiState, so the caller never sees them and
    // they reset when this composable leaves composition.
    var showShareSheet by remember { mutableStateOf(false) }
    var showMatchPicker by remember { mutableStateOf(false) }
    // True only while the save coroutine runs; it disables the share button so the top bar cannot
    // open the sheet again mid-capture.
    var isCapturing by remember { mutableStateOf(false) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // One layer instance is both recorded into by the card box in StatsMeMatchContent and read in
    // onSaveImage; remembering it keeps that link across recompositions.
    val cardGraphicsLayer = rememberGraphicsLayer()

    // Sharing needs myBox, not just a match: a loaded match whose myBox is null still shows its
    // card, but hasMatch is false and the share button stays disabled.
    val hasMatch = uiState.match?.myBox != null

    Scaffold(
        modifier = modifier,
        topBar = {
            SgTopBar(
                title = stringResource(R.string.stats_me_match_title),
                onBack = onBack,
                actions = {
                    ShareActionButton(
                        enabled = hasMatch && !isCapturing,
                        onClick = { showShareSheet = true },
                    )
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = bgPage,
    ) { innerPadding ->
        StatsMeMatchContent(
            uiState = uiState,
            cardGraphicsLayer = cardGraphicsLayer,
            onRetry = onRetry,
            onOpenMatchPicker = { showMatchPicker = true },
            modifier = Modifier.padding(innerPadding),
        )
    }

    // Selecting closes the sheet first and only then reports the id; the screen never changes
    // matchId itself and waits for the caller to send a new uiState.
    if (showMatchPicker) {
        StatsMatchPickerSheet(
            matches = uiState.matches,
            currentMatchId = uiState.matchId,
            onDismiss = { showMatchPicker = false },
            onSelect = { newMatchId ->
                showMatchPicker = false
                onSelectMatch(newMatchId)
            },
        )
    }

    // Neither the link nor the save action clears showShareSheet; only onDismiss closes the sheet.
    if (showShareSheet) {
        ShareOptionsSheet(
            onDismiss = { showShareSheet = false },
            onShareLink = onShareLink,
            onSaveImage = saveImage@{
                // Set before the coroutine starts, so a second tap is ignored and the button is
                // disabled for the whole capture and write.
                if (isCapturing) return@saveImage
                isCapturing = true
                scope.launch {
                    try {
                        // toImageBitmap suspends, which is why this runs in the composition-scoped
                        // coroutine; it returns whatever the card box last recorded into the
                        // layer.
                        val bitmap = cardGraphicsLayer.toImageBitmap()
                        // The returned URI is discarded and only success or failure is reported;
                        // the name is built from matchId, so saving the same match twice uses the
                        // same file name.
                        saveBitmapToCacheAndGetUri(
                            bitmap = bitmap,
                            context = context,
                            fileName = "stats_me_match_${uiState.matchId}.png",
                        )
                        onSaved(true)
                    } catch (_: Exception) {
                        // Any exception from the capture or the file write is swallowed here and
                        // reported as onSaved(false).
                        onSaved(false)
                    } finally {
                        // Runs on both success and failure, so the share button is always
                        // re-enabled once the coroutine ends.
                        isCapturing = false
                    }
                }
            },
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun StatsMeMatchContent(
    uiState: StatsMeMatchUiState,
    cardGraphicsLayer: GraphicsLayer,
    onRetry: () -> Unit,
    onOpenMatchPicker: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val pullState = androidx.compose.material3.pulltorefresh.rememberPullToRefreshState()
    // The pull gesture calls onRetry, the same callback the error state uses, and the spinner
    // follows uiState.isRefreshing rather than the gesture itself.
    PullToRefreshBox(
        isRefreshing = uiState.isRefreshing,
        onRefresh = onRetry,
        state = pullState,
        modifier = modifier.fillMaxSize(),
    ) {
        // The fade is keyed only on isLoading, 200 ms each way; switching between the match, error
        // and empty branches while not loading happens without this animation.
        AnimatedContent(
            targetState = uiState.isLoading,
            transitionSpec = {
                fadeIn(tween(200)) togetherWith fadeOut(tween(200))
            },
            label = "stats_me_match_screen",
            modifier = Modifier.fillMaxSize(),
        ) { loading ->
            if (loading) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                ) {
                    StatsShimmerPlaceholder(
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            } else {
                // Branch order matters: a match wins over an error, so a failed refresh that keeps
                // the old match still shows the card. The error shows only when there is no match,
                // and the empty state only when there is neither a match nor an error.
                when {
                    uiState.match != null -> {
                        // Binds the already-checked match to a local non-null value that every
                        // item below uses.
                        val selectedMatch = requireNotNull(uiState.match)
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            contentPadding = PaddingValues(vertical = 8.dp),
                        ) {
                            // Only this item draws into the capture layer, so a saved image holds
                            // just the match card, without the box score or the footer.
                            item(key = "card_capture_group") {
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .graphicsLayer {
                                            // Turns off clipping on this layer, so content the
                                            // card draws beyond the box bounds is not cut off.
                                            clip = false
                                        }
                                        .drawToGraphicsLayer(cardGraphicsLayer),
                                ) {
                                    StatsMatchCard(
                                        match = selectedMatch,
                                        modifier = Modifier.fillMaxSize(),
                                    )
                                }
                            }
                            // Uses the same myBox condition as hasMatch, so the box score appears
                            // exactly when sharing is possible.
                            if (selectedMatch.myBox != null) {
                                item(key = "box_score") {
                                    MyBoxScoreCard(
                                        boxScore = selectedMatch.myBox,
                                        modifier = Modifier.fillMaxSize(),
                                    )
                                }
                            }
                            // Footer: total matches + “Change match” pill.
                            item(key = "match_picker_footer") {
                                // totalMatches is a separate field from matches.size, so the count
                                // shown may differ from the list the picker opens; the change
                                // button needs at least two loaded matches.
                                StatsFooter(
                                    text = stringResource(
                                        R.string.match_history_total_matches_format,
                                        uiState.totalMatches,
                                    ),
                                    showChangeButton = uiState.matches.size > 1,
                                    onChangeMatch = onOpenMatchPicker,
                                )
                            }
                        }
                    }
                    uiState.error != null -> {
                        Box(modifier = Modifier.fillMaxSize()) {
                            StatsErrorState(
                                message = uiState.error.message,
                                onRetry = onRetry,
                            )
                        }
                    }
                    // Reached only with no match and no error; an empty matches list then means
                    // the user has no matches to show.
                    uiState.matches.isEmpty() -> {
                        Box(modifier = Modifier.fillMaxSize()) {
                            StatsMeMatchEmptyState()
                        }
                    }
                    else -> {
                        // Reached when matches exist but none is selected and no error is set, so
                        // a generic message with retry is shown.
                        Box(modifier = Modifier.fillMaxSize()) {
                            StatsErrorState(
                                message = stringResource(R.string.stats_me_match_unknown_error),
                                onRetry = onRetry,
                            )
                        }
                    }
                }
            }
        }
    }
}
