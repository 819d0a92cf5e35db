/*
 * Draws one match picker row from its index in the list. Every row after the first gets a divider
 * above it. A row is marked selected when its match id equals the chosen id. Its click reports
 * that id back through onSelect.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.brasarex.app.core.ui.theme.Neutral200
import com.brasarex.app.feature.match.domain.model.MatchSummary

class MatchPickerItemContent(
    private val items: List<MatchSummary>,
    private val selectedId: Long,
    private val onSelect: (Long) -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        val match = items[index]
        // Rows after the first are separated by a divider.
        if (index > 0) {
            HorizontalDivider(color = Neutral200)
        }
        // If no item has selectedId, no row is highlighted.
        val isSelected = match.matchId == selectedId
        // The lambda is remembered against onSelect and match, so recomposing with the same inputs
        // reuses the same click handler.
        val onClick =
            remember(onSelect, match) {
                {
                    onSelect(match.matchId)
                }
            }
        MatchPickerRow(match, isSelected, onClick)
    }
}
