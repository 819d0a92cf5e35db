/*
 * Turns the palette for a theme code into the app's Material3 theme. SgTheme resolves an SgColors
 * palette, hands it to SgThemeBridge, exposes it through LocalSgColors and builds MaterialTheme
 * from that same palette plus the fixed SgShapes and Typography, so custom and stock composables
 * read matching colors.
 */
package com.brasarex.app.core.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.dp

/**
 * Corner radii step 4, 8, 12, 16 dp from extraSmall to large; extraLarge is not set here and keeps
 * its Material3 default.
 */
val SgShapes = Shapes(
    extraSmall = RoundedCornerShape(4.dp),
    small = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(12.dp),
    large = RoundedCornerShape(16.dp),
)

/**
 * Both branches map the palette to the same Material roles except onPrimaryContainer.
 */
private fun SgColors.toColorScheme(dark: Boolean): ColorScheme = if (dark) {
    // In the dark scheme, brandDark is the text color on brandSoft containers.
    darkColorScheme(
        primary = brand,
        onPrimary = onBrand,
        primaryContainer = brandSoft,
        onPrimaryContainer = brandDark,
        secondary = brandDark,
        onSecondary = onBrand,
        tertiary = accentRed,
        onTertiary = white,
        background = bgPage,
        onBackground = neutral900,
        surface = bgCard,
        onSurface = neutral900,
        surfaceVariant = neutral100,
        onSurfaceVariant = neutral500,
        error = accentRed,
        onError = white,
        outline = neutral300,
    )
} else {
    // In the light scheme, brandDeep replaces brandDark as the text color on brandSoft containers.
    lightColorScheme(
        primary = brand,
        onPrimary = onBrand,
        primaryContainer = brandSoft,
        onPrimaryContainer = brandDeep,
        secondary = brandDark,
        onSecondary = onBrand,
        tertiary = accentRed,
        onTertiary = white,
        background = bgPage,
        onBackground = neutral900,
        surface = bgCard,
        onSurface = neutral900,
        surfaceVariant = neutral100,
        onSurfaceVariant = neutral500,
        error = accentRed,
        onError = white,
        outline = neutral300,
    )
}

/**
 * App theme. Renders the palette for [code] and provides it through
 * [LocalSgColors]; the Material3 [MaterialTheme] is derived from the same palette
 * so `MaterialTheme.colorScheme` stays in sync.
 */
@Composable
fun SgTheme(
    code: SgThemeCode = SgThemeCode.Daylight,
    content: @Composable () -> Unit,
) {
    val sgColors = SgColors.forCode(code)
    // Runs on every recomposition of SgTheme, before content is composed, so the bridge receives
    // the palette for the latest code.
    SgThemeBridge.current = sgColors
    CompositionLocalProvider(LocalSgColors provides sgColors) {
        // dark is true only for Night; every other code, including the default Daylight, gets
        // lightColorScheme.
        MaterialTheme(
            colorScheme = sgColors.toColorScheme(dark = code == SgThemeCode.Night),
            shapes = SgShapes,
            typography = Typography,
            content = content,
        )
    }
}
