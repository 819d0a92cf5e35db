/*
 * Holds six fixed color palettes for the app's themes and maps each theme code to one of them.
 * Each palette is a single SgColors instance built once in the companion object, and forCode only
 * returns those shared instances. Callers read colors by role (brand, neutral scale, page and card
 * backgrounds, navigation, selection) rather than by raw value. Each palette sets all 23 roles.
 */
package com.brasarex.app.core.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Color palette of one app theme. Each [SgThemeCode] maps to one immutable palette.
 */
data class SgColors(
    val brand: Color,
    val brandDark: Color,
    val brandDeep: Color,
    val brandSoft: Color,
    val onBrand: Color,
    val accentRed: Color,
    val warning: Color,
    val fieldGreen: Color,
    val neutral900: Color,
    val neutral700: Color,
    val neutral500: Color,
    val neutral400: Color,
    val neutral300: Color,
    val neutral200: Color,
    val neutral100: Color,
    val bgPage: Color,
    val bgCard: Color,
    val bgTag: Color,
    val white: Color,
    val navBg: Color,
    val navFg: Color,
    val selectedBg: Color,
    val selectedBorder: Color,
) {
    /**
     * The palettes are companion properties, so each is created once and forCode returns the same
     * instance on every call. Because SgColors is a data class, two palettes compare equal only
     * when all 23 colors match.
     */
    companion object {
        /**
         * Every value is a packed ARGB Long whose leading 0xFF gives full opacity. In this palette
         * selectedBorder repeats brand, selectedBg repeats brandSoft and bgTag repeats neutral200,
         * so changing one of those roles alone will make them differ.
         */
        val Daylight = SgColors(
            brand = Color(0xFF19B35A),
            brandDark = Color(0xFF0B6B3A),
            brandDeep = Color(0xFF114920),
            brandSoft = Color(0xFFE6F9EE),
            onBrand = Color(0xFFFFFFFF),
            accentRed = Color(0xFFFF4D4F),
            warning = Color(0xFFF5A524),
            fieldGreen = Color(0xFF2F6B3A),
            neutral900 = Color(0xFF12281D),
            neutral700 = Color(0xFF163528),
            neutral500 = Color(0xFF5F7468),
            neutral400 = Color(0xFF8FA198),
            neutral300 = Color(0xFFD0DDD5),
            neutral200 = Color(0xFFE2EEE7),
            neutral100 = Color(0xFFF3FAF6),
            bgPage = Color(0xFFF7FBF8),
            bgCard = Color(0xFFFFFFFF),
            bgTag = Color(0xFFE2EEE7),
            white = Color(0xFFFFFFFF),
            navBg = Color(0xFFFFFFFF),
            navFg = Color(0xFF163528),
            selectedBg = Color(0xFFE6F9EE),
            selectedBorder = Color(0xFF19B35A),
        )

        /**
         * Unlike Daylight, selectedBorder and navBg reuse brandDark rather than brand. navFg is
         * the same value as onBrand, so navigation text stays readable on the dark nav background.
         */
        val Ink = SgColors(
            brand = Color(0xFF1E3A5F),
            brandDark = Color(0xFF1C1C2E),
            brandDeep = Color(0xFF111118),
            brandSoft = Color(0xFFEEF2F6),
            onBrand = Color(0xFFFFFFFF),
            accentRed = Color(0xFFE63946),
            warning = Color(0xFFF28E2B),
            fieldGreen = Color(0xFF2F6B3A),
            neutral900 = Color(0xFF1A1A2E),
            neutral700 = Color(0xFF1C1C2E),
            neutral500 = Color(0xFF6B7280),
            neutral400 = Color(0xFF9CA3AF),
            neutral300 = Color(0xFFD1D5DB),
            neutral200 = Color(0xFFE5E7EB),
            neutral100 = Color(0xFFF3F4F6),
            bgPage = Color(0xFFF3F4F6),
            bgCard = Color(0xFFFFFFFF),
            bgTag = Color(0xFFE5E7EB),
            white = Color(0xFFFFFFFF),
            navBg = Color(0xFF1C1C2E),
            navFg = Color(0xFFFFFFFF),
            selectedBg = Color(0xFFF4F5F8),
            selectedBorder = Color(0xFF1C1C2E),
        )

        /**
         * navBg reuses brandDark while selectedBorder reuses brand, and bgTag again equals
         * neutral200. fieldGreen keeps the same value as in Daylight, Ink, Clay and Dusk.
         */
        val Forest = SgColors(
            brand = Color(0xFF0B6B3A),
            brandDark = Color(0xFF114920),
            brandDeep = Color(0xFF0A1F12),
            brandSoft = Color(0xFFE7F3EC),
            onBrand = Color(0xFFFFFFFF),
            accentRed = Color(0xFFE63946),
            warning = Color(0xFFE09B2D),
            fieldGreen = Color(0xFF2F6B3A),
            neutral900 = Color(0xFF0F2E1C),
            neutral700 = Color(0xFF143D28),
            neutral500 = Color(0xFF5B6B63),
            neutral400 = Color(0xFF8A9A91),
            neutral300 = Color(0xFFC9D5CE),
            neutral200 = Color(0xFFDCE8E1),
            neutral100 = Color(0xFFEEF4F0),
            bgPage = Color(0xFFF0F5F2),
            bgCard = Color(0xFFFFFFFF),
            bgTag = Color(0xFFDCE8E1),
            white = Color(0xFFFFFFFF),
            navBg = Color(0xFF114920),
            navFg = Color(0xFFFFFFFF),
            selectedBg = Color(0xFFE7F3EC),
            selectedBorder = Color(0xFF0B6B3A),
        )

        /**
         * The neutral scale runs the other way here: neutral900 holds the lightest value and
         * neutral100 one of the darkest, next to the dark bgPage. Code that picks a neutral by
         * number gets the right contrast in every palette only because of this. onBrand equals
         * bgPage, and warning equals brand and selectedBorder. fieldGreen is the only value of
         * that role that differs from the other palettes.
         */
        val Night = SgColors(
            brand = Color(0xFFE8C547),
            brandDark = Color(0xFFF0D56A),
            brandDeep = Color(0xFF070806),
            brandSoft = Color(0xFF2A2718),
            onBrand = Color(0xFF12150F),
            accentRed = Color(0xFFFF6B6E),
            warning = Color(0xFFE8C547),
            fieldGreen = Color(0xFF3D5C3A),
            neutral900 = Color(0xFFF4F0E4),
            neutral700 = Color(0xFFEDE8D8),
            neutral500 = Color(0xFF9A9484),
            neutral400 = Color(0xFF6F6A5E),
            neutral300 = Color(0xFF3A3A32),
            neutral200 = Color(0xFF2C2E28),
            neutral100 = Color(0xFF1C1F1A),
            bgPage = Color(0xFF12150F),
            bgCard = Color(0xFF1C2118),
            bgTag = Color(0xFF2C2E28),
            white = Color(0xFFFFFFFF),
            navBg = Color(0xFF0C0E0A),
            navFg = Color(0xFFEDE8D8),
            selectedBg = Color(0xFF2A2718),
            selectedBorder = Color(0xFFE8C547),
        )

        /**
         * bgCard and navBg are not pure white here, while the white role still is. Code that needs
         * the card surface should read bgCard, not white. selectedBg and selectedBorder follow
         * brandSoft and brand as in Daylight.
         */
        val Clay = SgColors(
            brand = Color(0xFFC45C26),
            brandDark = Color(0xFF8C3A16),
            brandDeep = Color(0xFF4A2A18),
            brandSoft = Color(0xFFF8E6D8),
            onBrand = Color(0xFFFFFFFF),
            accentRed = Color(0xFFD6453D),
            warning = Color(0xFFE0A030),
            fieldGreen = Color(0xFF2F6B3A),
            neutral900 = Color(0xFF2C1A12),
            neutral700 = Color(0xFF3A2418),
            neutral500 = Color(0xFF8A6A58),
            neutral400 = Color(0xFFB39A88),
            neutral300 = Color(0xFFE4D2C4),
            neutral200 = Color(0xFFF0E4D8),
            neutral100 = Color(0xFFF8F1EA),
            bgPage = Color(0xFFFBF6F0),
            bgCard = Color(0xFFFFFCFA),
            bgTag = Color(0xFFF0E4D8),
            white = Color(0xFFFFFFFF),
            navBg = Color(0xFFFFF9F4),
            navFg = Color(0xFF3A2418),
            selectedBg = Color(0xFFF8E6D8),
            selectedBorder = Color(0xFFC45C26),
        )

        /**
         * brandDark sits in a different hue from brand here, so code that treats brandDark as a
         * darker shade of brand will not hold for this palette. navBg has its own value, distinct
         * from every brand role.
         */
        val Dusk = SgColors(
            brand = Color(0xFFE85D4C),
            brandDark = Color(0xFF4A2B5C),
            brandDeep = Color(0xFF24182C),
            brandSoft = Color(0xFFFDE8E4),
            onBrand = Color(0xFFFFFFFF),
            accentRed = Color(0xFFFF4D6A),
            warning = Color(0xFFF0A040),
            fieldGreen = Color(0xFF2F6B3A),
            neutral900 = Color(0xFF1F1426),
            neutral700 = Color(0xFF2B1B33),
            neutral500 = Color(0xFF7A6A82),
            neutral400 = Color(0xFFA898B0),
            neutral300 = Color(0xFFDDD0E4),
            neutral200 = Color(0xFFEDE4F2),
            neutral100 = Color(0xFFF7F2F9),
            bgPage = Color(0xFFFBF7FC),
            bgCard = Color(0xFFFFFFFF),
            bgTag = Color(0xFFEDE4F2),
            white = Color(0xFFFFFFFF),
            navBg = Color(0xFF3D2B4A),
            navFg = Color(0xFFFDEEE8),
            selectedBg = Color(0xFFFDE8E4),
            selectedBorder = Color(0xFFE85D4C),
        )

        /** Lookup by theme code. */
        fun forCode(code: SgThemeCode): SgColors = when (code) {
            // The when is used as an expression with no else branch, so it must cover every
            // SgThemeCode. Adding a theme code will not compile until a branch and its palette are
            // added here.
            SgThemeCode.Daylight -> Daylight
            SgThemeCode.Ink -> Ink
            SgThemeCode.Forest -> Forest
            SgThemeCode.Night -> Night
            SgThemeCode.Clay -> Clay
            // Each branch returns the shared companion instance and builds nothing new. That makes
            // the lookup cheap enough to call on every recomposition.
            SgThemeCode.Dusk -> Dusk
        }
    }
}
