/*
 * Maps position i to key(items[i]); an index outside items throws.
 */
package com.brasarex.app.feature.match.presentation

class LineupItemKeyLookupAlt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
