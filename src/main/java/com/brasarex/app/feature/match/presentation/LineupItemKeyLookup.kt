/*
 * Maps position i to key(items[i]); an out-of-range i throws.
 */
package com.brasarex.app.feature.match.presentation

class LineupItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
