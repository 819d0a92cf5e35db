/*
 * Adapts a two-argument key function into the per-index key lookup over a fixed match list.
 */
package com.brasarex.app.feature.stats.presentation

import com.brasarex.app.feature.match.domain.model.MatchSummary

class MatchPickerKeyFunction(
    private val key: (Int, Any?) -> Any,
    private val items: List<MatchSummary>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
