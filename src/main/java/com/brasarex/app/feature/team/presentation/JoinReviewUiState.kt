/*
 * Immutable state for reviewing join applications; loading starts true so the screen shows
 * progress before the first load finishes.
 */
package com.brasarex.app.feature.team.presentation

import com.brasarex.app.feature.team.domain.model.JoinApplication

data class JoinReviewUiState(
    val loading: Boolean = true,
    val applications: List<JoinApplication> = emptyList(),
    val claims: Map<Long, ClaimDraft> = emptyMap(),
    val pendingClaim: PendingClaimConfirm? = null,
    val errorMessage: String? = null,
    val acting: Boolean = false
)
