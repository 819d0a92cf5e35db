/*
 * Adapts a per-item content-type function to an index-based lookup over a list.
 */
package com.brasarex.app.feature.team.presentation

/** Content-type lookup for the roster item at an index. */
private class RosterItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * For example, index 2 yields contentType(items[2]).
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
