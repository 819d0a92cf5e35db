/*
 * Connects LiveViewModel to the LiveScreen composable. LiveRoute collects the view model's UI and
 * scorers-editor state, and collection pauses while the screen is below STARTED. It watches the
 * finished flag to hand the match id to navigation, collects one-shot events, and passes
 * view-model methods through as screen callbacks. Two helpers turn insert feedback into a form
 * effect and decide whether the score-adjust hint shows.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.feature.match.domain.model.ScoreAdjustHint

/** Maps transient insert feedback to a UI-only form effect. */
internal fun InsertBatterFeedback.toInsertFormEffect(): InsertFormEffect? =
    when (this) {
        is InsertBatterFeedback.RefreshRetry -> null
        is InsertBatterFeedback.JerseyTaken -> InsertFormEffect(token = token, clearJersey = true)
        is InsertBatterFeedback.RechooseOrder -> InsertFormEffect(token, true, true, true, playerId)
    }

/** The hint is hidden when scoring is not allowed or when it has already been dismissed. */
internal fun visibleScoreAdjustHint(uiState: LiveUiState): ScoreAdjustHint? {
    // Returns null when there is no live snapshot or the snapshot carries no hint.
    val hint = uiState.live?.scoreAdjustHint ?: return null
    if (!uiState.canScore) return null
    // The key from LiveViewModel.scoreAdjustHintKey is compared with the stored dismissed key, so
    // a hint whose key differs from the dismissed one shows again.
    if (com.brasarex.app.feature.match.presentation.LiveViewModel.scoreAdjustHintKey(hint) ==
        uiState.dismissedScoreAdjustKey
    ) {
        return null
    }
    return hint
}

@Composable
fun LiveRoute(
    onFinished: (matchId: Long) -> Unit,
    onBack: () -> Unit,
    viewModel: LiveViewModel = hiltViewModel(),
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Both flows are collected only while the lifecycle is at least STARTED, and the last value is
    // kept for recomposition.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val scorersState by viewModel.scorersEditor.collectAsStateWithLifecycle()

    // Keyed on finished, so the effect reruns whenever the flag changes. The match id is read
    // before consumeFinished, and the flag is cleared before onFinished, so a later recomposition
    // does not see finished still true and navigate again.
    LaunchedEffect(uiState.finished) {
        if (uiState.finished) {
            val mid = uiState.matchId
            viewModel.consumeFinished()
            onFinished(mid)
        }
    }

    // The sync loop (stream, else polling) runs while the screen is at least STARTED.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            runLiveSyncLoop(viewModel)
        }
    }

    LaunchedEffect(lifecycleOwner) {
        // repeatOnLifecycle starts the event collection each time the owner reaches STARTED and
        // cancels it when the owner drops below STARTED.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.events.collect { event ->
                when (event) {
                    is LiveEvent.Error -> {
                        // no-op
                    }
                    is LiveEvent.Writing -> {
                        // no-op
                    }
                }
            }
        }
    }

    // onUndo calls undo with null, while onUndoTo passes its caller's argument through unchanged.
    LiveScreen(
        uiState = uiState,
        scorersEditor = scorersState,
        onManageScorers = viewModel::openScorersEditor,
        onDismissScorers = viewModel::dismissScorersEditor,
        onScorerDraftChange = viewModel::updateScorerDraft,
        onSaveScorers = viewModel::saveScorers,
        onRetry = viewModel::refresh,
        onPaResult = { code -> viewModel.postResult(code) },
        onOutConfirm = viewModel::postOut,
        onPitch = viewModel::postPitch,
        onPitchWithZone = viewModel::postPitchWithZone,
        onLiveSurfaceChange = viewModel::setLiveSurface,
        onZoneInputModeChange = viewModel::setZoneInputMode,
        onZoneQuadChange = viewModel::setZoneQuad,
        onZoneCalibratedChange = viewModel::setZoneCalibrated,
        onPendingPitchZone = viewModel::setPendingPitchZone,
        onSteal = viewModel::postSteal,
        onRunnerAdvance = viewModel::postRunnerAdvance,
        onRunnerOut = viewModel::postRunnerOut,
        onExtraRunner = viewModel::postExtraRunner,
        onSubstitution = viewModel::postSubstitution,
        onInsertNewBatter = viewModel::insertTempBatter,
        onConsumeInsertFeedback = viewModel::consumeInsertFeedback,
        onAddTempPlayer = viewModel::addTempPlayer,
        onFcSimple = viewModel::postFcSimple,
        onFcPro = viewModel::postFcPro,
        onSacFlyPro = viewModel::postSacFlyPro,
        onDp = viewModel::postDp,
        onTp = viewModel::postTp,
        onUndo = { viewModel.undo(null) },
        onUndoTo = viewModel::undo,
        onLoadEvents = viewModel::loadEvents,
        onEventsSheetOpenChange = viewModel::setEventsSheetOpen,
        onFinish = viewModel::finish,
        onWalkFinished = viewModel::clearWalkAdvance,
        onToggleMode = viewModel::toggleMode,
        onScoreAdjustConfirm = viewModel::postScoreRevert,
        onScoreAdjustDismiss = viewModel::dismissScoreAdjustHint,
        onBack = onBack,
    )
}
