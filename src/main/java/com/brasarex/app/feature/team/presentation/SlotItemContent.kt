/*
 * Draws one slot of a lineup template as a card row, using the slot's index in the list. It works
 * out which players can be picked for this slot from uiState and keeps that list between
 * recompositions. It then chooses rounded corners and padding by whether the slot is first or
 * last. Finally it hands the slot to TemplateSlotRow with callbacks already tied to this index.
 * slotItem hands that body to the editor's LazyColumn.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.brasarex.app.core.ui.theme.bgCard

/**
 * lastSlotIndex must be the index of the final slot in items, or no row gets the bottom corners
 * and bottom padding.
 */
private class SlotItemContent(
    private val items: List<TemplateDraftSlot>,
    private val uiState: LineupTemplateEditUiState,
    private val lastSlotIndex: Int,
    private val slotEditable: Boolean,
    private val fielders: Int,
    private val onSelectPlayer: (Int, Long?) -> Unit,
    private val onSelectPosition: (Int, String) -> Unit,
    private val onSwapOrder: (Int, Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val slot = items[i]
        // The list is rebuilt only when the candidates, the used membership ids or this slot's own
        // membershipId change, so other slots changing do not rebuild it.
        val available =
            remember(uiState.candidates, uiState.usedMembershipIds, slot.membershipId) {
                availablePlayerCandidates(uiState.candidates, uiState.usedMembershipIds, slot.membershipId)
            }
        val isFirst = i == 0
        val isLast = i == lastSlotIndex
        // Only the outer corners of the first and last slot are rounded, so the slots read as one card.
        val shape =
            when {
                // A slot that is both first and last is the whole card, so all four corners are
                // rounded.
                isFirst && isLast -> RoundedCornerShape(12.dp)
                isFirst -> RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                isLast -> RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
                else -> RectangleShape
            }
        // Top padding is 12dp on the first slot and 8dp on the others, and only the last slot gets
        // 12dp of bottom padding. Stacked together, neighbouring rows are therefore 8dp apart.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(shape)
                    .background(bgCard)
                    .padding(horizontal = 12.dp)
                    .padding(
                        top = if (isFirst) 12.dp else 8.dp,
                        bottom = if (isLast) 12.dp else 0.dp,
                    ),
        ) {
            // Each callback adds this slot's index i, so the caller knows which slot changed. For
            // example, moving slot 2 to position 5 calls onSwapOrder(2, 5).
            TemplateSlotRow(
                slot = slot,
                editable = slotEditable,
                dhEnabled = uiState.dhEnabled,
                fielders = fielders,
                availablePlayers = available,
                onSelectPlayer = { membershipId -> onSelectPlayer(i, membershipId) },
                onSelectPosition = { position -> onSelectPosition(i, position) },
                onSwapOrder = { to -> onSwapOrder(i, to) },
            )
        }
    }
}

/** The template editor's item content: the row of the slot at each index. */
internal fun slotItem(
    items: List<TemplateDraftSlot>,
    uiState: LineupTemplateEditUiState,
    slotEditable: Boolean,
    fielders: Int,
    onSelectPlayer: (Int, Long?) -> Unit,
    onSelectPosition: (Int, String) -> Unit,
    onSwapOrder: (Int, Int) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { i ->
    SlotItemContent(items, uiState, items.lastIndex, slotEditable, fielders, onSelectPlayer, onSelectPosition, onSwapOrder)(this, i)
}
