/*
 * Turns a finished match result and an optional personal batting line into the team-side
 * last-match model, and hosts the route that connects the stats view model to its screen. The
 * route collects UI state, shows each snackbar message once and then tells the view model it was
 * consumed. It also builds share text for the selected match.
 */
package com.brasarex.app.feature.stats.presentation

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.feature.share.presentation.ShareIntents

@Composable
fun StatsMeMatchRoute(
    onBack: () -> Unit,
    viewModel: StatsMeMatchViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state is not gathered in the
    // background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    // Resolved here because stringResource is composable and cannot be called inside the effect's
    // coroutine.
    val saved = stringResource(R.string.stats_sheet_saved)
    val saveFailed = stringResource(R.string.stats_sheet_save_failed)
    // Keyed on the message, so a repeat of the same message only shows again after consumeSnackbar
    // clears it.
    LaunchedEffect(uiState.snackbarMessage) {
        val token = uiState.snackbarMessage ?: return@LaunchedEffect
        // 已知标记换成本地化文案，其余原样显示
        snackbarHostState.showSnackbar(
            when (token) {
                "saved" -> saved
                "save_failed" -> saveFailed
                else -> token
            },
        )
        // showSnackbar suspends until the snackbar is dismissed or times out, so the message is
        // cleared only after it has been seen.
        viewModel.consumeSnackbar()
    }
    StatsMeMatchScreen(
        state = uiState,
        snackbarHostState = snackbarHostState,
        onRefresh = viewModel::refresh,
        onSelectMatch = viewModel::selectMatch,
        onShare = {
            val match = uiState.match ?: return@StatsMeMatchScreen
            ShareIntents.shareText(
                context,
                context.getString(R.string.stats_me_share_match),
                matchShareText(match, context.getString(R.string.share_text_match_training_prefix)),
            )
        },
        onSaved = viewModel::onSaved,
        onBack = onBack,
    )
}

private const val NEED_TEAM = "请先加入或创建球队"

/**
 * Fixed opaque ARGB colours for the poster, separate from the app theme.
 */
private val PosterBg = Color(0xFFF7FAFC)
private val PosterInk = Color(0xFF2D3748)
private val PosterOrange = Color(0xFFFF6B35)
private val PosterMuted = Color(0xFFA0AEC0)
private val PosterLine = Color(0xFFE2E8F0)
private val PosterWhite = Color(0xFFFFFFFF)
