/*
 * Other names under which screens read the palette. The capitalised and role names read
 * SgThemeBridge afresh on each access, like the getters in Color.kt; they sit in their own file
 * because a name differing only in case from a Color.kt getter compiles to the same JVM getter.
 * The last few colours have no palette role and are fixed.
 */
package com.brasarex.app.core.ui.theme

import androidx.compose.ui.graphics.Color

/** Same local as [LocalSgColors]. */
val localSgColors = LocalSgColors

val Brand: Color get() = brand
val BrandDark: Color get() = brandDark
val BrandDeep: Color get() = brandDeep
val BrandSoft: Color get() = brandSoft
val AccentRed: Color get() = accentRed
val Neutral900: Color get() = neutral900
val Neutral700: Color get() = neutral700
val Neutral500: Color get() = neutral500
val Neutral400: Color get() = neutral400
val Neutral200: Color get() = neutral200
val Neutral100: Color get() = neutral100
val BgPage: Color get() = bgPage
val BgCard: Color get() = bgCard
val BgTag: Color get() = bgTag
val White: Color get() = white
val OnBrand: Color get() = onBrand
val TextPrimary: Color get() = neutral900
val ink: Color get() = neutral900
val ink3: Color get() = neutral500
val brandSubtle: Color get() = SgThemeBridge.current.selectedBg

/** Fixed accents with no palette role: the same in every theme. */
val BlueSoft = Color(0xFFE6F0FF)
val BlueDeep = Color(0xFF1D4ED8)
val OrangeSoft = Color(0xFFFFEEDD)
val NeonYellow = Color(0xFFE4FF3A)
val VividBlue = Color(0xFF2F80FF)
