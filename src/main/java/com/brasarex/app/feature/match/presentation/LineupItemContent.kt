/*
 * Renders one editable lineup row as lazy-list item content, given a scope and a position. The
 * item is unwrapped into a slot index and a slot. Name and position options are derived from the
 * pool, slots, bench and allowed positions and kept with remember. The slot and its options then
 * go to LineupEditableRow with three index-bound handlers, so edits reach the constructor
 * callbacks tagged with the slot's own index rather than the list position.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brasarex.app.feature.match.domain.model.LineupBenchRow
import com.brasarex.app.feature.match.domain.model.LineupCandidate
import com.brasarex.app.feature.match.domain.model.LineupSlot

import kotlin.collections.IndexedValue

class LineupItemContent(
    private val items: List<IndexedValue<LineupSlot>>,
    private val pool: List<LineupCandidate>,
    private val slots: List<LineupSlot>,
    private val bench: List<LineupBenchRow>,
    private val excludeKeys: Set<String>,
    private val allowed: List<String>,
    private val dhLabel: String,
    private val lineupEditable: Boolean,
    private val onJerseyChange: (Int, String) -> Unit,
    private val onSelectPlayer: (Int, LineupCandidate?) -> Unit,
    private val onSelectPosition: (Int, String?) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // Every element of items must be an IndexedValue wrapping a LineupSlot; for
        // IndexedValue(2, slot), the edits below report index 2.
        val item = items[i]
        val index = item.component1()
        val slot = item.component2()
        // The options are recomputed only when one of these keys changes, so recompositions that
        // leave the candidate and lists untouched reuse them.
        val availableNames = remember(
            slot.candidateKey,
            pool,
            slots,
            bench,
            excludeKeys,
        ) { availableNameOptions(pool, slots, bench, slot.candidateKey, false, excludeKeys) }
        // Position options depend on this slot's index within slots.
        val availablePositions = remember(allowed, slots, index) {
            availablePositionOptions(allowed, slots, index)
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // A null batting order or jersey becomes empty text, and isDh is true only when the position is exactly "DH". Each handler is remembered
            // per callback and index, so the row keeps the same object until either one changes.
            LineupEditableRow(
                battingOrderText = slot.battingOrder?.toString().orEmpty(),
                jerseyText = slot.jerseyNumber.orEmpty(),
                playerText = slot.displayName,
                positionText = slot.fieldingPosition,
                availableNameOptions = availableNames,
                availablePositionOptions = availablePositions,
                isDh = (slot.fieldingPosition == "DH"),
                dhLabel = dhLabel,
                isEditable = lineupEditable,
                onJerseyChange = remember(onJerseyChange, index) { JerseyChangeHandler(onJerseyChange, index) },
                onSelectPlayer = remember(onSelectPlayer, index) { PlayerSelectHandler(onSelectPlayer, index) },
                onSelectPosition = remember(onSelectPosition, index) { PositionSelectHandler(onSelectPosition, index) },
            )
            // Adds a fixed 4dp gap below each row.
            Spacer(modifier = Modifier.height(4.dp))
        }
    }
}
