/*
 * Lists the selectable palettes, each with a stored id, a letter, string resources for its name
 * and blurb, and three preview swatches. fromId maps a stored id back to an entry and falls back
 * to Daylight.
 */
package com.brasarex.app.core.ui.theme

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.brasarex.app.R

/** User-selectable palette, identified by its [id]. */
enum class SgThemeCode(
  val id: String,
  val letter: String,
  @StringRes val nameRes: Int,
  @StringRes val blurbRes: Int,
  val swatches: List<Color>,
) {
  Daylight("daylight", "C", R.string.theme_name_daylight, R.string.theme_blurb_daylight,
    listOf(Color(0xFF19B35A), Color(0xFF0B6B3A), Color(0xFFF7FBF8))),
  Ink("ink", "A", R.string.theme_name_ink, R.string.theme_blurb_ink,
    listOf(Color(0xFF1C1C2E), Color(0xFF1E3A5F), Color(0xFFE63946))),
  Forest("forest", "B", R.string.theme_name_forest, R.string.theme_blurb_forest,
    listOf(Color(0xFF114920), Color(0xFF0B6B3A), Color(0xFFE7F3EC))),
  Night("night", "D", R.string.theme_name_night, R.string.theme_blurb_night,
    listOf(Color(0xFFE8C547), Color(0xFF12150F), Color(0xFFFF6B6E))),
  Clay("clay", "E", R.string.theme_name_clay, R.string.theme_blurb_clay,
    listOf(Color(0xFFC45C26), Color(0xFF8C3A16), Color(0xFFF6F6F0))),
  Dusk("dusk", "F", R.string.theme_name_dusk, R.string.theme_blurb_dusk,
    listOf(Color(0xFFE85D4C), Color(0xFF3D2B4A), Color(0xFFF7F7FC))),
  ;

  companion object {
    /**
     * Null or blank input returns Daylight. Otherwise the trimmed value is compared
     * case-insensitively with each id, so " Night " gives Night, and an unknown id such as "sepia"
     * also falls back to Daylight.
     */
    fun fromId(raw: String?): SgThemeCode {
      if (raw.isNullOrBlank()) return Daylight
      return entries.find { it.id.equals(raw.trim(), ignoreCase = true) } ?: Daylight
    }
  }
}
