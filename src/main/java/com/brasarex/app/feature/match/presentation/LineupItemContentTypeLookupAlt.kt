/*
 * Maps position i to contentType(items[i]), possibly null; an index outside items throws.
 */
package com.brasarex.app.feature.match.presentation

class LineupItemContentTypeLookupAlt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
