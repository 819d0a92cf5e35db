/*
 * Turns a key function taking an index and an event into an index-only function over a fixed event
 * list.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.MatchEvent

class ResultScreenItemKey(
    private val key: (index: Int, item: MatchEvent) -> Any,
    private val items: List<MatchEvent>,
) : (Int) -> Any {
    /**
     * An index outside items throws before key is called.
     */
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
