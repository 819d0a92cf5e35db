/*
 * Connects the scorecard stats screen to its Hilt view model. UI state is collected in a
 * lifecycle-aware way and passed down to StatsScorecardScreen, and user actions are routed back as
 * view model calls. One-shot snackbar messages in the state are translated to localized text,
 * shown, and then cleared through consumeSnackbar. Sharing goes through the view model, which
 * hands back URL text, and this screen then opens a text share chooser.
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

/**
 * Scorecard palette as ARGB literals; the header background is a list of two colors rather than a
 * single one.
 */
private val ScHeaderBg = listOf(Color(0xFFE8F2EA), Color(0xFFDCE9DF))
private val ScTableHeader = Color(0xFFD9EADC)
private val ScPlayerCol = Color(0xFFF4F8F5)
private val ScBorder = Color(0xFFCFD8DF)
private val ScOrder = Color(0xFF2F8F4E)
private val ScPos = Color(0xFFD62828)
private val ScTabOn = Color(0xFFD97706)
private val ScTabLine = Color(0xFFF59E0B)
private val ScPaDivider = Color(0xFFD7E0E7)
private val ScSubBadge = Color(0xFFF59E0B)

@Composable
fun StatsScorecardRoute(
    onBack: () -> Unit,
    viewModel: StatsScorecardViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context: Context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the LaunchedEffect coroutine below.
    val shareCreated = stringResource(R.string.share_created)
    val sheetSaved = stringResource(R.string.stats_sheet_saved)
    val sheetSaveFailed = stringResource(R.string.stats_sheet_save_failed)

    // Keyed on the message, so the effect restarts whenever it changes; clearing it afterwards
    // lets the same text trigger again later via null to text.
    LaunchedEffect(uiState.snackbarMessage) {
        val msg = uiState.snackbarMessage ?: return@LaunchedEffect
        // Known message keys map to localized text; anything else is shown as is.
        val resolved = when (msg) {
            "share_ok" -> shareCreated
            "saved" -> sheetSaved
            "save_failed" -> sheetSaveFailed
            else -> msg
        }
        // showSnackbar suspends until the snackbar is dismissed or times out, so the message is
        // consumed only after it has been shown.
        snackbarHostState.showSnackbar(resolved)
        viewModel.consumeSnackbar()
    }

    StatsScorecardScreen(
        uiState = uiState,
        snackbarHostState = snackbarHostState,
        onRetry = { viewModel.refresh() },
        onSelectMatch = viewModel::selectMatch,
        onSide = viewModel::setSide,
        onViewTab = viewModel::setViewTab,
        onShareLink = {
            viewModel.share(
                onReady = { urlText ->
                    val shareBody = context.getString(R.string.share_text_scorecard, urlText)
                    ShareIntents.shareText(
                        context,
                        context.getString(R.string.stats_scorecard),
                        shareBody,
                    )
                },
            )
        },
        onSaved = viewModel::onSaved,
        onBack = onBack,
    )
}
