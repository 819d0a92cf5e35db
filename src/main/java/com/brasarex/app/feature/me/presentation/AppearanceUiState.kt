/*
 * Holds the appearance screen state, with the theme defaulting to SgThemeCode.Daylight.
 */
package com.brasarex.app.feature.me.presentation

import com.brasarex.app.core.ui.theme.SgThemeCode

data class AppearanceUiState(
    val themeCode: SgThemeCode = SgThemeCode.Daylight,
)
