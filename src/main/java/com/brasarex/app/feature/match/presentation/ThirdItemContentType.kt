/*
 * Turns a per-match content-type function into an index-based one; the result may be null.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.MatchSummary

private class ThirdItemContentType(
    private val items: List<MatchSummary>,
    private val contentType: (MatchSummary) -> Any?,
) : (Int) -> Any? {
    /**
     * The index must lie within the list, or the lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
