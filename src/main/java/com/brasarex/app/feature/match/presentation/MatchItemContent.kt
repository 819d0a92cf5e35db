/*
 * Renders one match row of a lazy list: it takes the match at the index, works out whether cancel
 * is offered and whether it is in progress, and passes these to the card with its callbacks.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brasarex.app.feature.match.domain.model.MatchSummary

@Composable
private fun LazyItemScope.MatchItemContent(
    index: Int,
    items: List<MatchSummary>,
    uiState: MatchesUiState,
    pendingCancelId: MutableState<Long?>,
    onOpenMatch: (MatchSummary) -> Unit,
) {
    val match = items[index]
    val showCancelAction = canCancelMatch(uiState, match)
    // There is only one in-flight cancellation id, so at most one card shows the cancelling state.
    val isCancelling = uiState.cancellingMatchId == match.matchId
    MatchListCard(
        match = match,
        showCancel = showCancelAction,
        isCancelling = isCancelling,
        onOpen = { onOpenMatch(match) },
        onOpenCancelConfirm = { pendingCancelId.value = match.matchId },
    )
}
