/*
 * Renders one row of a lazy dropdown list of template candidates, chosen by index. The row is
 * highlighted when its membership id equals the current selection. Tapping it reports the
 * candidate and closes the menu through the shared expanded state. playerItem hands that body to
 * the player picker's LazyColumn.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

private class TemplatePlayerItemContent(
    private val items: List<TemplateCandidate>,
    private val selectedMembershipId: Long?,
    private val onSelectPlayer: (TemplateCandidate) -> Unit,
    private val expanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The caller must pass an index within items, or this lookup throws.
        val candidate = items[index]
        val name = candidate.leadingLabel
        val positions = candidate.trailingLabel
        val membershipId = candidate.membershipId
        // When nothing is selected, no row is highlighted, whatever its id.
        val isSelected = selectedMembershipId != null && membershipId == selectedMembershipId
        // Keyed on the callback and candidate, the handler is rebuilt only when either changes, so
        // it stays stable across recompositions.
        val onSelect =
            remember(onSelectPlayer, candidate) {
                {
                    onSelectPlayer(candidate)
                    expanded.value = false
                }
            }
        TemplateMenuRow(
            firstLine = name,
            secondLine = positions,
            selected = isSelected,
            onSelect = onSelect,
        )
    }
}

/** The player picker's item content: the candidate at each index. */
internal fun playerItem(
    items: List<TemplateCandidate>,
    selectedMembershipId: Long?,
    onSelectPlayer: (TemplateCandidate) -> Unit,
    expanded: MutableState<Boolean>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    TemplatePlayerItemContent(items, selectedMembershipId, onSelectPlayer, expanded)(this, index)
}
