package com.brasarex.app.feature.auth.presentation

import androidx.compose.runtime.Composable

// Preview content: sample state with no-op callbacks.
internal val verifyEmailPreviewContent: @Composable () -> Unit = {
        VerifyEmailScreen(
    VerifyEmailUiState("demo@example.com"),
    {},
    {},
    {},
    {},
    {},
    {},
    {}
)
}
