/*
 * Offers two ways to read the active palette. Composables can read LocalSgColors through
 * sgColorsCurrent, which follows whatever palette a provider sets for that subtree and falls back
 * to the daylight palette. The top-level color getters instead read SgThemeBridge.current on every
 * access. They work outside composition, but they track only the value last stored there, not the
 * provider.
 */
package com.brasarex.app.core.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** Theme-aware palette; defaults to [SgColors.Daylight]. */
val LocalSgColors = staticCompositionLocalOf { SgColors.Daylight }

/** Current semantic colors for explicit Compose color parameters. */
val sgColorsCurrent: SgColors
  @Composable get() = LocalSgColors.current

/**
 * Each getter reads the bridge afresh, so no color is cached when the file loads. Reading this
 * plain var does not register for recomposition.
 */
val brand: Color get() = SgThemeBridge.current.brand
val brandDark: Color get() = SgThemeBridge.current.brandDark
val brandDeep: Color get() = SgThemeBridge.current.brandDeep
val brandSoft: Color get() = SgThemeBridge.current.brandSoft
val accentRed: Color get() = SgThemeBridge.current.accentRed
val warning: Color get() = SgThemeBridge.current.warning
val fieldGreen: Color get() = SgThemeBridge.current.fieldGreen
val neutral900: Color get() = SgThemeBridge.current.neutral900
val neutral700: Color get() = SgThemeBridge.current.neutral700
val neutral500: Color get() = SgThemeBridge.current.neutral500
val neutral400: Color get() = SgThemeBridge.current.neutral400
val neutral300: Color get() = SgThemeBridge.current.neutral300
val neutral200: Color get() = SgThemeBridge.current.neutral200
val neutral100: Color get() = SgThemeBridge.current.neutral100
val bgPage: Color get() = SgThemeBridge.current.bgPage
val bgCard: Color get() = SgThemeBridge.current.bgCard
val bgTag: Color get() = SgThemeBridge.current.bgTag
val white: Color get() = SgThemeBridge.current.white
val onBrand: Color get() = SgThemeBridge.current.onBrand
val navBg: Color get() = SgThemeBridge.current.navBg
val navFg: Color get() = SgThemeBridge.current.navFg
