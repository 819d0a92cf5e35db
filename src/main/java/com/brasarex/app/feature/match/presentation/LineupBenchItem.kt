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

import com.brasarex.app.R
import com.brasarex.app.feature.match.domain.model.LineupBenchRow
import com.brasarex.app.feature.match.domain.model.LineupCandidate
import com.brasarex.app.feature.match.domain.model.LineupSlot

internal class LineupBenchItem(
    private val items: List<LineupBenchRow>,
    private val pool: List<LineupCandidate>,
    private val slots: List<LineupSlot>,
    private val bench: List<LineupBenchRow>,
    private val excludeKeys: Set<String>,
    private val lineupEditable: Boolean,
    private val onRemoveBench: (String) -> Unit,
    private val removeBenchLabel: String,
    private val onBenchJerseyChange: (String, String) -> Unit,
    private val onSelectBenchPlayer: (String, LineupCandidate?) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // An index outside items throws IndexOutOfBoundsException, so the list's item count has to
        // match items.size.
        val row = items[i]
        // Remembered on these five keys, so the option list is rebuilt only when one of them
        // changes and not on every recomposition.
        val options = androidx.compose.runtime.remember(
            pool, slots, bench, row.getCandidateKey(), excludeKeys,
        ) {
            availableNameOptions(
                pool = pool,
                slots = slots,
                bench = bench,
                pickKey = row.getCandidateKey(),
                includeBench = true,
                additionalExclude = excludeKeys,
            )
        }
        androidx.compose.foundation.layout.Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            LineupEditableRow(
                battingOrderText = androidx.compose.ui.res.stringResource(R.string.lineup_bench),
                jerseyText = row.jerseyNumber.orEmpty(),
                playerText = row.displayName,
                positionText = "",
                availableNameOptions = options,
                availablePositionOptions = emptyList(),
                isDh = false,
                dhLabel = "",
                isEditable = lineupEditable,
                // Remembered on the callback and the row, so the same handler object is kept
                // across recompositions while neither changes.
                onJerseyChange = androidx.compose.runtime.remember(onBenchJerseyChange, row) { BenchJerseyChangeHandler(onBenchJerseyChange, row) },
                onSelectPlayer = androidx.compose.runtime.remember(onSelectBenchPlayer, row) { BenchPlayerSelectHandler(onSelectBenchPlayer, row) },
                // Bench rows have a fixed role, so role picks do nothing.
                onSelectPosition = EmptyStringHandler,
                removeLabel = removeBenchLabel,
                onRemove = androidx.compose.runtime.remember(onRemoveBench, row) { RemoveBenchRowAction(onRemoveBench, row) },
            )
            // Leaves a 4 dp gap below each bench row.
            androidx.compose.foundation.layout.Spacer(Modifier.height(4.dp))
        }
    }
}
