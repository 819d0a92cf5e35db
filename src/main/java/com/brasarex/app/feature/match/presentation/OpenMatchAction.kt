/*
 * Wraps one match and the open callback into a no-argument action that hands that match to the
 * callback when invoked.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.MatchSummary

private class OpenMatchAction(
    private val match: MatchSummary,
    private val onOpenMatch: (MatchSummary) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onOpenMatch(match)
    }
}
