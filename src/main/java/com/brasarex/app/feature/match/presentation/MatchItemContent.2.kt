/*
 * Renders one row of a lazy match list. It reads the summary at the given index and works out
 * whether the match can be cancelled and whether its cancel is already running. It then passes
 * both flags, with open and cancel callbacks, to MatchListCard.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.brasarex.app.feature.match.domain.model.MatchSummary

class MatchItemContent(
    private val items: List<MatchSummary>,
    private val uiState: MatchesUiState,
    private val onOpenMatch: (MatchSummary) -> Unit,
    private val pendingCancelIdState: MutableState<Long?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val summary = items[index]
        val canCancel = canCancelMatch(uiState, summary)
        val cancelling = uiState.cancellingMatchId == summary.matchId
        // Remembered per callback and summary, so the card keeps the same lambda across
        // recompositions until one of them changes.
        val onOpen = remember(onOpenMatch, summary) { { onOpenMatch(summary) } }
        // Marks the match as awaiting cancel confirmation
        val onCancel = remember(summary) { { pendingCancelIdState.value = summary.matchId } }
        MatchListCard(
            summary,
            canCancel,
            cancelling,
            onOpen,
            onCancel,
        )
    }
}
