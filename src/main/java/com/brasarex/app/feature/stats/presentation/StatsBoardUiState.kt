/*
 * Holds the board screen's state, which starts out loading with no board and with kind set to
 * OFFICIAL.
 */
package com.brasarex.app.feature.stats.presentation

import com.brasarex.app.feature.team.domain.model.BattingBoard

data class StatsBoardUiState(
    val loading: Boolean = true,
    val kind: String = "OFFICIAL",
    val board: BattingBoard? = null,
    val ruleCode: String? = null,
    val errorMessage: String? = null,
    val snackbarMessage: String? = null,
    val sharing: Boolean = false,
)
