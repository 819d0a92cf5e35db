/*
 * Holds two fixed composable lambdas that render AppearanceScreen with a preset selected theme and
 * empty select and back handlers.
 */
package com.brasarex.app.feature.me.presentation

import androidx.compose.runtime.Composable
import com.brasarex.app.core.ui.theme.SgThemeCode

// Shared composable content showing the appearance screen in each theme with no-op callbacks.
internal object ComposableSingletonsAppearanceScreen {
    /**
     * The val is initialised once with the object, so every reader gets the same lambda instance.
     */
    val daylightPreview: @Composable () -> Unit = @Composable {
        AppearanceScreen(
            uiState = AppearanceUiState(themeCode = SgThemeCode.Daylight),
            onSelectTheme = {},
            onBack = {},
        )
    }
    /**
     * Matches the daylight lambda except that the state selects Night.
     */
    val nightPreview: @Composable () -> Unit = @Composable {
        AppearanceScreen(
            uiState = AppearanceUiState(themeCode = SgThemeCode.Night),
            onSelectTheme = {},
            onBack = {},
        )
    }
}
