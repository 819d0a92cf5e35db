/*
 * Key function for match items that returns null for every item, whatever its contents.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.MatchSummary

private object MatchItemsDefaultKey : (MatchSummary) -> Any? {
    override fun invoke(item: MatchSummary): Any? = null
}
