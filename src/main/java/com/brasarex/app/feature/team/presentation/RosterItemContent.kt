/*
 * Renders one lazy-list roster entry by index. It wraps the member at that index in a padded card
 * and passes it, with the captain and review flags from the UI state, to a member row. Avatar
 * previews requested by the row are written into shared mutable state. memberItem hands that body
 * to the roster's LazyColumn.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.feature.team.domain.model.TeamMember

/** Roster item body: a card holding the member's row. */
private class RosterItemContent(
    private val items: List<TeamMember>,
    private val uiState: RosterUiState,
    private val onAskEdit: (TeamMember) -> Unit,
    private val onAskUnclaim: (TeamMember) -> Unit,
    private val avatarPreview: MutableState<RosterAvatarPreview?>,
) {
    @Composable
    fun LazyItemScope.RosterItem(index: Int) {
        // The index must lie within items, or the lookup throws.
        val member = items[index]
        SgCard(padding = 8.dp) {
            val captain = uiState.isCaptain
            val canReview = uiState.canReview
            // remember keeps one lambda instance across recompositions, so the row gets a stable
            // callback that stores the chosen preview.
            val onPreview = remember { { preview: RosterAvatarPreview -> avatarPreview.value = preview } }
            // The edit and unclaim callbacks are passed through unchanged.
            RosterMemberRow(member, captain, canReview, onAskEdit, onAskUnclaim, onPreview)
        }
    }
}

/** The roster list's item content: the card of the member at each index. */
internal fun memberItem(
    items: List<TeamMember>,
    uiState: RosterUiState,
    onAskEdit: (TeamMember) -> Unit,
    onAskUnclaim: (TeamMember) -> Unit,
    avatarPreview: MutableState<RosterAvatarPreview?>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    with(RosterItemContent(items, uiState, onAskEdit, onAskUnclaim, avatarPreview)) { RosterItem(index) }
}
