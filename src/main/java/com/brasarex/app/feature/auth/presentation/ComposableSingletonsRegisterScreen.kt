/*
 * Keeps the register screen's link label as a top-level composable lambda, built once, plus a
 * preview that renders RegisterScreen with default state and eleven empty callbacks.
 */
package com.brasarex.app.feature.auth.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.brand

/**
 * The text is looked up from resources during composition, so it follows the device locale.
 */
internal val registerGoLoginText: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.register_go_login),
                color = brand,
                fontSize = 13.sp
            )
        }

// Preview content: default state with no-op callbacks.
internal val registerPreviewContent: @Composable () -> Unit = {
        RegisterScreen(
    RegisterUiState(),
    {},
    {},
    {},
    {},
    {},
    {},
    {},
    {},
    {},
    {},
    {}
)
}
