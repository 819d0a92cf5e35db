/*
 * Forwards each selected candidate, which may be null, to the callback along with the fixed slot
 * index.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.LineupCandidate

internal class PlayerSelectHandler(
    private val onSelectPlayer: (Int, LineupCandidate?) -> Unit,
    private val index: Int,
) : (LineupCandidate?) -> Unit {
    override fun invoke(candidate: LineupCandidate?) = onSelectPlayer(index, candidate)
}
