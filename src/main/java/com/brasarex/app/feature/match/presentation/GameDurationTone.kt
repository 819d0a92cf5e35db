/*
 * Three tones for a game duration: Normal, Overtime and OvertimeAlert.
 */
package com.brasarex.app.feature.match.presentation

enum class GameDurationTone {
    Normal,
    Overtime,
    OvertimeAlert,
}
