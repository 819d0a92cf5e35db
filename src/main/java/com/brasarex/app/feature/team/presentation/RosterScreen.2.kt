/*
 * Connects a Hilt-provided roster view model to the stateless RosterScreen. State flows in through
 * lifecycle-aware collection, and user actions flow back as method references on the view model.
 * The navigation callbacks onAdd
 * and onBack pass straight through from the caller.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

// Route composable that wires the roster view model's state and actions into RosterScreen.
@Composable
fun RosterRoute(
    onAdd: () -> Unit,
    onBack: () -> Unit,
    viewModel: RosterViewModel = hiltViewModel(),
) {
    // Collection pauses when the lifecycle drops below STARTED, and each new value triggers
    // recomposition.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Runs each time the roster is shown again, so members added on the add screen appear.
    LaunchedEffect(viewModel) { refreshRoster(viewModel) }
    // remember(viewModel) keeps each method reference the same object across recompositions, so
    // RosterScreen receives equal lambdas, and a new view model produces new ones.
    RosterScreen(
        uiState = uiState,
        onRetry = remember(viewModel) { viewModel::refresh },
        onAdd = onAdd,
        onAskEdit = remember(viewModel) { viewModel::askEdit },
        onDismissEdit = remember(viewModel) { viewModel::dismissEdit },
        onEditNameChange = remember(viewModel) { viewModel::onEditNameChange },
        onEditJerseyChange = remember(viewModel) { viewModel::onEditJerseyChange },
        onEditPlayerStatusChange = remember(viewModel) { viewModel::onEditPlayerStatusChange },
        onRosterFilterChange = remember(viewModel) { viewModel::onRosterFilterChange },
        onConfirmEdit = remember(viewModel) { viewModel::confirmEdit },
        onAskUnclaim = remember(viewModel) { viewModel::askUnclaim },
        onDismissUnclaim = remember(viewModel) { viewModel::dismissUnclaim },
        onConfirmUnclaim = remember(viewModel) { viewModel::confirmUnclaim },
        onDismissRemove = remember(viewModel) { viewModel::dismissRemove },
        onConfirmRemove = remember(viewModel) { viewModel::confirmRemove },
        onBack = onBack,
    )
}
