/*
 * Turns a per-item key function into an index-based one by looking up the item in the captured
 * list.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.MatchSummary

private class MatchItemIndexKey(
    private val items: List<MatchSummary>,
    private val key: (MatchSummary) -> Any,
) : (Int) -> Any {
    /**
     * The index must lie within the list, or the lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
