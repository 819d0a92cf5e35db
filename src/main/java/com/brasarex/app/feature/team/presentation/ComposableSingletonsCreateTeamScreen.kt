package com.brasarex.app.feature.team.presentation

import androidx.compose.runtime.Composable

// Default state with no-op callbacks.
internal val createTeamScreenPreview: @Composable () -> Unit = {
    CreateTeamScreen(
        uiState = CreateTeamUiState(),
        {},
        {},
        {},
    )
}
