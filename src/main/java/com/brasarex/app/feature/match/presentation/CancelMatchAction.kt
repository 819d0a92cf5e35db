/*
 * No-argument action that marks one match as pending cancellation by writing its id into shared
 * Compose state.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.runtime.MutableState
import com.brasarex.app.feature.match.domain.model.MatchSummary

private class CancelMatchAction(
    private val pendingCancelId: MutableState<Long?>,
    private val match: MatchSummary,
) : () -> Unit {
    /**
     * Overwrites any earlier pending id, so only the most recently chosen match is held.
     */
    override fun invoke() {
        pendingCancelId.value = match.matchId
    }
}
