/*
 * Holds the event board screen's state: loading and action flags, captain rights, the board, the
 * selected signup ids and one-shot messages or outcomes.
 */
package com.brasarex.app.feature.event.presentation

import com.brasarex.app.feature.event.domain.model.EventBoard

data class EventBoardUiState(
    val loading: Boolean = true,
    val acting: Boolean = false,
    val isCaptain: Boolean = false,
    val board: EventBoard? = null,
    val selectedSignupIds: Set<Long> = emptySet(),
    val errorMessage: String? = null,
    val infoMessage: String? = null,
    val confirmedMatchId: Long? = null,
    val cancelled: Boolean = false,
)
