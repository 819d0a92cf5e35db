/*
 * Binds a bench row to the player-selection callback, passing each candidate through unchanged,
 * null included, together with that row's localId.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.LineupBenchRow
import com.brasarex.app.feature.match.domain.model.LineupCandidate

internal class BenchPlayerSelectHandler(
    private val onSelectBenchPlayer: (String, LineupCandidate?) -> Unit,
    private val row: LineupBenchRow,
) : (LineupCandidate?) -> Unit {
    override fun invoke(candidate: LineupCandidate?) = onSelectBenchPlayer(row.localId, candidate)
}
