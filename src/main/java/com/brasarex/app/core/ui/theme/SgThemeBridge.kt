/*
 * Holds the palette that the top-level color getters read; @Volatile makes writes visible across
 * threads.
 */
package com.brasarex.app.core.ui.theme

/**
 * Exposes the currently applied palette to the top-level color accessors (e.g. [brand])
 * that can be read from non-composable contexts.
 */
object SgThemeBridge {
  @Volatile
  var current: SgColors = SgColors.Daylight
}
