/*
 * Adapts a per-item key function to index lookups into items.
 */
package com.brasarex.app.feature.team.presentation

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
