/*
 * Adapts a per-item key function to an index-based lookup over a list.
 */
package com.brasarex.app.feature.team.presentation

/** Key lookup for the roster item at an index. */
private class RosterItemKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
