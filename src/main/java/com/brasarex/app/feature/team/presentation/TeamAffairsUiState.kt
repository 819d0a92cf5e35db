/*
 * Immutable snapshot for a team affairs screen, changed by copying; a fresh instance starts
 * loading, with no team id and both canReview and canGovern set to true.
 */
package com.brasarex.app.feature.team.presentation

data class TeamAffairsUiState(
    val loading: Boolean = true,
    val teamId: Long? = null,
    val teamName: String = "",
    val joinCode: String? = null,
    val pendingApplicationCount: Int = 0,
    val scorerCount: Int = 0,
    val teamVersion: Long? = null,
    val canReview: Boolean = true,
    val canGovern: Boolean = true,
    val viceCaptainName: String? = null,
    val adminCount: Int = 0,
    val resettingJoinCode: Boolean = false,
    val dissolving: Boolean = false,
    val snackbar: TeamAffairsSnackbar? = null,
    val errorMessage: String? = null,
    val dissolved: Boolean = false,
)
