/*
 * Duration display text with an optional secondary line, a time-mode flag and a tone that defaults
 * to Normal.
 */
package com.brasarex.app.feature.match.presentation

data class GameDurationUi(
    val primary: String,
    val secondary: String? = null,
    val isTimeMode: Boolean = false,
    val tone: GameDurationTone = GameDurationTone.Normal,
)
