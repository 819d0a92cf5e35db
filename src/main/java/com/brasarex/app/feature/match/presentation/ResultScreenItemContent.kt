/*
 * Renders one row of a lazy list by reading the event at the given index and passing it, with both
 * team names and its index, to PlayListItem.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.brasarex.app.feature.match.domain.model.MatchEvent

class ResultScreenItemContent(
    private val items: List<MatchEvent>,
    private val homeName: String,
    private val awayName: String,
    private val uiState: ResultUiState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val event = items[index]
        // The total passed is uiState.events.size, not items.size.
        PlayListItem(event, homeName, awayName, index, uiState.events.size)
    }
}
