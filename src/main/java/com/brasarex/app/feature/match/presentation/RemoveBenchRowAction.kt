/*
 * Holds a bench row and, when invoked, passes that row's localId to the removal callback.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.LineupBenchRow

internal class RemoveBenchRowAction(
    private val onRemoveBench: (String) -> Unit,
    private val row: LineupBenchRow,
) : () -> Unit {
    override fun invoke() = onRemoveBench(row.localId)
}
