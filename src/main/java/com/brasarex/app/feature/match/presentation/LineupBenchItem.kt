/*
 * Renders one bench row of a lineup as an item of a lazy list, picking the row by the item index
 * and showing it as an editable row whose role is fixed. The name choices come from
 * availableNameOptions over the pool, slots and bench, keyed to the row's candidate key plus the
 * extra excluded keys. Each removal, jersey edit or player pick is passed to the caller's
 * callbacks together with that row.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brasarex.app.feature.match.domain.model.LineupBenchRow

private class LineupBenchItem(
    private val items: List<LineupBenchRow>,
    private val pool: List<MatchLineupSlot>,
    private val slots: List<MatchLineupSlot>,
    private val bench: List<MatchLineupSlot>,
    private val excludeKeys: Set<String>,
    private val lineupEditable: Boolean,
    private val onRemoveBench: (LineupBenchRow) -> Unit,
    private val removeBenchLabel: String,
    private val onBenchJerseyChange: (LineupBenchRow, String) -> Unit,
    private val onSelectBenchPlayer: (LineupBenchRow, String?) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // An index outside items throws IndexOutOfBoundsException, so the list's item count has to
        // match items.size.
        val row = items[i]
        // Remembered on these five keys, so the option list is rebuilt only when one of them
        // changes and not on every recomposition.
        val options = androidx.compose.runtime.remember(
            pool, slots, bench, row.candidateKey, excludeKeys,
        ) {
            availableNameOptions(
                pool = pool,
                slots = slots,
                bench = bench,
                pickKey = row.candidateKey,
                includeBench = true,
                additionalExclude = excludeKeys,
            )
        }
        androidx.compose.foundation.layout.Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            LineupEditableRow(
                roleLabel = "×",
                number = row.jerseyNumber.orEmpty(),
                name = row.displayName,
                cardJerseyColor = "",
                nameOptions = options,
                slotOptions = emptyList(),
                fixedRole = true,
                showRemove = true,
                showJersey = true,
                removeLabel = removeBenchLabel,
                interactionEnabled = lineupEditable,
                onRemove = if (lineupEditable) {
                    // Keyed on the callback and the row, so the same lambda instance is kept
                    // across recompositions while neither changes. When editing is off, onRemove
                    // is null instead.
                    androidx.compose.runtime.remember(onRemoveBench, row) {
                        { onRemoveBench(row) }
                    }
                } else {
                    null
                },
                onNumberChange = androidx.compose.runtime.remember(onBenchJerseyChange, row) {
                    { next -> onBenchJerseyChange(row, next) }
                },
                onNameSelect = androidx.compose.runtime.remember(onSelectBenchPlayer, row) {
                    { selected -> onSelectBenchPlayer(row, selected) }
                },
                // Bench rows have a fixed role, so role clicks do nothing.
                onSlotRoleClick = androidx.compose.runtime.remember { { } },
            )
            // Leaves a 4 dp gap below each bench row.
            androidx.compose.foundation.layout.Spacer(Modifier.height(4.dp))
        }
    }
}
