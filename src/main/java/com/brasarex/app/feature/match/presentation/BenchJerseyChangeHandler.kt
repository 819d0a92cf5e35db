/*
 * Binds a bench row to the jersey callback, forwarding each edited text with that row's localId.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.LineupBenchRow

internal class BenchJerseyChangeHandler(
    private val onBenchJerseyChange: (String, String) -> Unit,
    private val row: LineupBenchRow,
) : (String) -> Unit {
    override fun invoke(it: String) = onBenchJerseyChange(row.localId, it)
}
