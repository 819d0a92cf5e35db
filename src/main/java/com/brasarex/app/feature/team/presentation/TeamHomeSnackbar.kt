/*
 * Snackbar messages that the team home screen can show.
 */
package com.brasarex.app.feature.team.presentation

enum class TeamHomeSnackbar {
    TEAM_CODE_COPIED,
    TEAM_LEFT,
}
