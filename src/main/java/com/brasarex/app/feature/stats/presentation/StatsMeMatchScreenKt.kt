/*
 * Declares a private composable that renders StatsMeMatchScreen inside SgTheme for design-time
 * preview.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.brasarex.app.core.ui.theme.SgTheme

// Renders the screen with a default UI state and no-op callbacks.
@Composable
private fun StatsMeMatchScreenPreview() {
    SgTheme {
        // Arguments are positional, so the state, the remembered snackbar host and the five
        // callbacks must follow the screen's parameter order.
        StatsMeMatchScreen(
            StatsMeMatchUiState(),
            remember { SnackbarHostState() },
            {},
            {},
            {},
            {},
            {}
        )
    }
}
