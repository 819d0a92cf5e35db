/*
 * A key function that returns null for every item, whatever is passed.
 */
package com.brasarex.app.feature.match.presentation

object LineupItemDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
