/*
 * Gives every index of the match list a null content type, so all picker rows count as one kind.
 */
package com.brasarex.app.feature.stats.presentation

import com.brasarex.app.feature.match.domain.model.MatchSummary

class MatchPickerContentTypeFunction(
    private val items: List<MatchSummary>,
) : (Int) -> Any? {
    // Reads the item so the index is bounds-checked; the picker sets no content type.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
