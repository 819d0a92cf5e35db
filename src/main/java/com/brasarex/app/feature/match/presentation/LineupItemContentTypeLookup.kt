/*
 * Maps position i to contentType(items[i]), which may be null; an out-of-range i throws.
 */
package com.brasarex.app.feature.match.presentation

class LineupItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
