/*
 * Turns a per-match key function into an index-based one by looking up the match in the captured
 * list.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.MatchSummary

private class ThirdItemKey(
    private val items: List<MatchSummary>,
    private val key: (MatchSummary) -> Any,
) : (Int) -> Any {
    /**
     * The index must lie within the list, or the lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
