/*
 * Gives every index in the event list the same content type, null.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.MatchEvent

class ResultScreenContentType(
    private val items: List<MatchEvent>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // No content type; the item is still read so the index is bounds-checked.
        items[index]
        // Every valid index gets the same null value, so all rows share one content type.
        return null
    }
}
