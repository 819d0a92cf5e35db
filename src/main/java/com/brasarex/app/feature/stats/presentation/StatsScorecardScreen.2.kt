/*
 * Builds the scorecard stats screen: a Scaffold whose top bar carries a share button, whose body
 * renders the scorecard content, plus a share-options sheet shown on demand. Screen data and user
 * events come in through parameters, while this function holds only local UI flags. The share
 * button opens the sheet, and the sheet's image option passes the same graphics layer the content
 * received, along with the local saving flag, to the save call.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.bgPage
import com.brasarex.app.feature.share.presentation.ShareActionButton
import com.brasarex.app.feature.share.presentation.ShareOptionsSheet
import kotlinx.coroutines.launch

/**
 * Screen events only invoke the caller's callbacks; the sheet flag and the in-progress share flag
 * are the only state changed here.
 */
@Composable
fun StatsScorecardScreen(
    uiState: StatsScorecardUiState,
    snackbarHostState: SnackbarHostState,
    onRetry: () -> Unit,
    onSelectMatch: (Long) -> Unit,
    onSide: (ScorecardSide) -> Unit,
    onViewTab: (ScorecardViewTab) -> Unit,
    onShareLink: () -> Unit,
    onSaved: (Boolean) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Set to true by the top-bar share button and back to false by the sheet's dismiss callback.
    var shareSheetShown by remember { mutableStateOf(false) }
    // Tracks an image save started from this screen; together with uiState.sharing it keeps the
    // share button disabled until that save ends.
    val saving = remember { mutableStateOf(false) }
    val pickerOpen = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // One remembered layer instance goes to both the content and the image share call, so both
    // refer to the same drawing.
    val graphicsLayer = rememberGraphicsLayer()
    Scaffold(
        modifier = modifier,
        topBar = {
            SgTopBar(
                title = stringResource(R.string.stats_scorecard_title),
                onBack = onBack,
                actions = {
                    ShareActionButton(
                        enabled = uiState.result != null && !uiState.sharing && !saving.value,
                        onClick = { shareSheetShown = true },
                    )
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = bgPage,
    ) { innerPadding ->
            StatsScorecardContent(
                state = uiState,
                onRetry = onRetry,
                onMatchSelected = onSelectMatch,
                onViewTabChange = onViewTab,
                onSideChange = onSide,
                pickerOpen = pickerOpen,
                layer = graphicsLayer,
                padding = innerPadding,
            )
        }
    // Composed outside the Scaffold and only while the flag is true.
    if (shareSheetShown) {
        ShareOptionsSheet(
            onDismiss = { shareSheetShown = false },
            onShareLink = onShareLink,
            onSaveImage = if (
                uiState.viewTab == ScorecardViewTab.CHART && uiState.result != null
            ) {
                {
                    // The scope comes from rememberCoroutineScope, which is cancelled when the
                    // screen leaves composition.
                    saving.value = true
                    scope.launch { saveScorecard(graphicsLayer, context, uiState, saving, onSaved) }
                }
            } else {
                // A null action is passed on any tab other than CHART, or when there is no result
                // yet.
                null
            },
        )
    }
}
