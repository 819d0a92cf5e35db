/*
 * Maps every item to a null key, whatever is passed.
 */
package com.brasarex.app.feature.match.presentation

object MatchItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
